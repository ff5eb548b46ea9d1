// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.player.ItemFishedEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class ItemFishedEvent extends PlayerEvent {
    /**
     * Carries no drops or hook, unlike Forge's.
     */
    public ItemFishedEvent(Player player) {
        super(player);
    }
}
