// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.BiomeResolver.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

@FunctionalInterface
public interface BiomeResolver {
    Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler);
}
