// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.player.TradeWithVillagerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class TradeWithVillagerEvent extends PlayerEvent {
    /**
     * Carries no offer or villager, unlike Forge's.
     */
    public TradeWithVillagerEvent(Player player) {
        super(player);
    }
}
