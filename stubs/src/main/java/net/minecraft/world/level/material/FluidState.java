// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.FluidState.
package net.minecraft.world.level.material;

public final class FluidState {
    static final FluidState EMPTY = new FluidState(true);
    static final FluidState WATER = new FluidState(false);

    private final boolean empty;

    private FluidState(boolean empty) {
        this.empty = empty;
    }

    /** The fluid held by a block: water for water blocks, nothing otherwise. */
    public static FluidState of(boolean water) {
        return water ? WATER : EMPTY;
    }

    public boolean m_76178_() {
        return empty;
    }
}
