// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.Biome.
package net.minecraft.world.level.biome;

import com.google.gson.JsonObject;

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

    /** Host-only: a biome from its data file (climate and effect colours; grass and foliage plains-green when unset). */
    public static Biome fromJson(JsonObject json) {
        JsonObject fx = json.getAsJsonObject("effects");
        return new Biome(new ClimateSettings(json.get("has_precipitation").getAsBoolean(),
                json.get("temperature").getAsFloat(), json.get("downfall").getAsFloat()),
                fx.get("sky_color").getAsInt(), fx.get("fog_color").getAsInt(), fx.get("water_color").getAsInt(),
                fx.has("foliage_color") ? fx.get("foliage_color").getAsInt() : 0x77AB2F,
                fx.has("grass_color") ? fx.get("grass_color").getAsInt() : 0x91BD59);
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

    /**
     * A fixed colour here, whereas Minecraft falls back to its foliage colour map when the biome
     * sets none.
     */
    public int m_47542_() {
        return foliageColor;
    }

    /**
     * Ignores x and z, whereas Minecraft can vary grass colour by position, as in swamps.
     */
    public int m_47464_(double x, double z) {
        return grassColor;
    }

    public record ClimateSettings(boolean f_263819_, float f_47681_, float f_47683_) {
    }
}
