// Stand-in for Forge 1.20.1: net.minecraftforge.event.level.SleepFinishedTimeEvent.
package net.minecraftforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class SleepFinishedTimeEvent extends Event {
    private final ServerLevel level;

    /**
     * Carries no wake-up time to read or change, unlike Forge's.
     */
    public SleepFinishedTimeEvent(ServerLevel level) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }
}
