// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.border.WorldBorder.
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    /**
     * Only stored here; the game also notifies border listeners.
     */
    public void m_61949_(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public void m_61917_(double size) {
        this.size = size;
    }
}
