// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.FogType.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA,
    WATER,
    POWDER_SNOW,
    NONE
}
