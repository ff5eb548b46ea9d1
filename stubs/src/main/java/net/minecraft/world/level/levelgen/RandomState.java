// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.RandomState.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    /**
     * Takes no noise settings or seed, unlike the game's.
     */
    private final Climate.Sampler sampler = new Climate.Sampler();

    public Climate.Sampler m_224579_() {
        return sampler;
    }
}
