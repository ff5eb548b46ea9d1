// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> f_47888_ = new Codec<>() {
    };
}
