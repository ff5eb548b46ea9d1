// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.FlatLevelSource, the host's overworld terrain.
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Host-only: flat plains for the overworld: bedrock, stone up to y 59, dirt, and grass at y 63 under the spawn; or,
 * for the Nether, bedrock under netherrack up to y 63.
 */
public class FlatLevelSource extends ChunkGenerator {
    private static final int MIN_Y = -64, TOP_Y = 63;
    @Nullable
    private final Block fill;

    public FlatLevelSource() {
        this("plains", null);
    }

    /** Host-only: the one biome, and the block above the bedrock (the overworld's layers when null). */
    public FlatLevelSource(String biome, @Nullable Block fill) {
        super(new FixedBiomeSource(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(biome))));
        this.fill = fill;
    }

    private BlockState layer(int y) {
        if (y == MIN_Y) return Blocks.f_50752_.m_49966_();
        if (fill != null) return fill.m_49966_();
        if (y < TOP_Y - 3) return Blocks.f_50069_.m_49966_();
        return y < TOP_Y ? Blocks.f_50493_.m_49966_() : Blocks.f_50440_.m_49966_();
    }

    @Override
    protected Codec<? extends ChunkGenerator> m_6909_() {
        // Returns a new codec with nothing overridden on each call; the game's returns its one
        // shared CODEC, which encodes the flat settings.
        return new Codec<FlatLevelSource>() {
        };
    }

    @Override
    public CompletableFuture<ChunkAccess> m_213974_(Executor executor, Blender blender, RandomState random,
                                                   StructureManager structureManager, ChunkAccess chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int x0 = chunk.m_7697_().m_45604_(), z0 = chunk.m_7697_().m_45605_();
        for (int y = MIN_Y; y <= TOP_Y; y++) {
            for (int x = x0; x < x0 + 16; x++) {
                for (int z = z0; z < z0 + 16; z++) chunk.m_6978_(pos.m_122178_(x, y, z), layer(y), false);
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public void m_213679_(WorldGenRegion region, long seed, RandomState random, BiomeManager biomeManager,
                          StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
    }

    @Override
    public void m_214194_(WorldGenRegion region, StructureManager structureManager, RandomState random, ChunkAccess chunk) {
    }

    @Override
    public void m_6929_(WorldGenRegion region) {
    }

    @Override
    public int m_6331_() {
        return 384;
    }

    @Override
    public int m_6337_() {
        // Gives the top layer's 63; the game's flat generator reports a sea level of -63.
        return TOP_Y;
    }

    @Override
    public int m_142062_() {
        return MIN_Y;
    }

    @Override
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Always 64, whatever the heightmap type or level; the game's finds the top layer that
        // counts for the type, measured from the level's minimum build height.
        return TOP_Y + 1;
    }

    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor level, RandomState random) {
        // The column starts at y -64 whatever level is passed; the game's starts at the level's
        // minimum build height.
        BlockState[] column = new BlockState[TOP_Y - MIN_Y + 1];
        Arrays.setAll(column, i -> layer(MIN_Y + i));
        return new NoiseColumn(MIN_Y, column);
    }

    @Override
    public void m_213600_(List<String> info, RandomState random, BlockPos pos) {
    }
}
