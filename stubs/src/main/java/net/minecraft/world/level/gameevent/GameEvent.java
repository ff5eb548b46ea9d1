// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.gameevent.GameEvent.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent f_157797_ = new GameEvent("block_place");

    private final String name;

    /**
     * No notification radius, unlike the game's.
     */
    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "GameEvent{" + name + "}";
    }
}
