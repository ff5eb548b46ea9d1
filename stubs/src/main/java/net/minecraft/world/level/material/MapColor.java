// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.MapColor.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283784_ = new MapColor(0xA7A7A7);
    public static final MapColor f_283889_ = new MapColor(0x7F3FB2);

    public final int f_283871_;

    /**
     * No id kept, unlike Minecraft's MapColor.
     */
    private MapColor(int col) {
        this.f_283871_ = col;
    }
}
