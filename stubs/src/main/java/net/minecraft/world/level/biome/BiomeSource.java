// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
