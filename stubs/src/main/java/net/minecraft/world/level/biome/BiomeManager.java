// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.BiomeManager.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
