// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.living.BabyEntitySpawnEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class BabyEntitySpawnEvent extends Event {
    private final Player causedByPlayer;

    /**
     * Takes only the player, unlike Forge, whose event also carries both parents and the child.
     */
    public BabyEntitySpawnEvent(Player causedByPlayer) {
        this.causedByPlayer = causedByPlayer;
    }

    public Player getCausedByPlayer() {
        return causedByPlayer;
    }
}
