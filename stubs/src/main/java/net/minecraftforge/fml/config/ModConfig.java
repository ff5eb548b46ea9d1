// Stand-in for Forge 1.20.1: net.minecraftforge.fml.config.ModConfig.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;

    public ModConfig(Type type, ForgeConfigSpec spec) {
        this.type = type;
        this.spec = spec;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    /**
     * Only COMMON, where Forge also has CLIENT and SERVER.
     */
    public enum Type {
        COMMON
    }
}
