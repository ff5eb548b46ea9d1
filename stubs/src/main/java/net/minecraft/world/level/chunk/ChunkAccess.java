// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.ChunkAccess.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess implements BlockGetter {
    private final ChunkPos chunkPos;
    private boolean unsaved;
    @Nullable
    private BiomeResolver biomes;
    @Nullable
    private Climate.Sampler sampler;

    protected ChunkAccess(ChunkPos pos) {
        this.chunkPos = pos;
    }

    public ChunkPos m_7697_() {
        return chunkPos;
    }

    @Nullable
    public abstract BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving);

    public void m_8092_(boolean unsaved) {
        this.unsaved = unsaved;
    }

    /** The biome last filled in, or null when none was. */
    @Nullable
    public Holder<Biome> m_203495_(int x, int y, int z) {
        return biomes == null ? null : biomes.m_203407_(x, y, z, sampler);
    }

    /**
     * Kept for later lookups; the game writes the biomes into the chunk's sections at once and
     * clamps lookup heights.
     */
    public void m_183442_(BiomeResolver resolver, Climate.Sampler sampler) {
        this.biomes = resolver;
        this.sampler = sampler;
    }
}
