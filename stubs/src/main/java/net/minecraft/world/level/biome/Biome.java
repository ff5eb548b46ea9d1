// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.Biome.
package net.minecraft.world.level.biome;

public final class Biome {
    private final Biome.ClimateSettings climate;
    private final int skyColor;
    private final int fogColor;
    private final int waterColor;
    private final int foliageColor;
    private final int grassColor;

    public Biome(Biome.ClimateSettings climate, int skyColor, int fogColor, int waterColor, int foliageColor, int grassColor) {
        this.climate = climate;
        this.skyColor = skyColor;
        this.fogColor = fogColor;
        this.waterColor = waterColor;
        this.foliageColor = foliageColor;
        this.grassColor = grassColor;
    }

    public Biome.ClimateSettings getModifiedClimateSettings() {
        return climate;
    }

    public boolean m_264473_() {
        return climate.f_263819_();
    }

    public float m_47554_() {
        return climate.f_47681_();
    }

    public int m_47463_() {
        return skyColor;
    }

    public int m_47539_() {
        return fogColor;
    }

    public int m_47560_() {
        return waterColor;
    }

    public int m_47542_() {
        return foliageColor;
    }

    public int m_47464_(double x, double z) {
        return grassColor;
    }

    public record ClimateSettings(boolean f_263819_, float f_47681_, float f_47683_) {
    }
}
