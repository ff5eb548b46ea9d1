// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.player.PlayerWakeUpEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerWakeUpEvent extends PlayerEvent {
    private final boolean wakeImmediately;

    /**
     * Takes no level-update flag, unlike Forge's updateLevel.
     */
    public PlayerWakeUpEvent(Player player, boolean wakeImmediately) {
        super(player);
        this.wakeImmediately = wakeImmediately;
    }

    public boolean wakeImmediately() {
        return wakeImmediately;
    }
}
