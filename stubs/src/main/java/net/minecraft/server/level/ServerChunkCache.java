// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerChunkCache.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerChunkCache {
    public final ChunkMap f_8325_ = new ChunkMap();
    private final ServerLevel level;
    @Nullable
    private final ChunkGenerator generator;
    private final RandomState randomState = new RandomState();
    @Nullable
    private final StructureManager structures;

    public ServerChunkCache(ServerLevel level, @Nullable ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
        this.structures = generator == null ? null : new StructureManager(level, generator, randomState);
    }

    /** The dimension's generator; null for a level made without one. */
    @Nullable
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** The chunk if it has been reached already, else null. */
    @Nullable
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.chunkIfReached(chunkX, chunkZ);
    }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
    }

    public RandomState m_214994_() {
        return randomState;
    }

    /** Host-only: the level's structures; null without a generator. */
    @Nullable
    public StructureManager structures() {
        return structures;
    }

    /**
     * Host-only: makes a chunk first reached with the level's generator, in the game's order (biomes, noise, surface,
     * carvers, then the structures' pieces, then the first mobs), and posts its load event.
     */
    void generate(LevelChunk chunk) {
        if (generator != null) {
            WorldGenRegion region = new WorldGenRegion(level);
            chunk.m_183442_((x, y, z, sampler) -> generator.biomeSource().biomeAt(level.m_9598_(), x, y, z),
                    randomState.m_224579_());
            chunk.beingMade(true);
            generator.m_213974_(Runnable::run, new Blender(), randomState, structures, chunk).join();
            generator.m_214194_(region, structures, randomState, chunk);
            generator.m_213679_(region, level.m_7328_(), randomState, new BiomeManager(), structures, chunk,
                    GenerationStep.Carving.AIR);
            chunk.beingMade(false);
            structures.placeIn(region, chunk);
            generator.m_6929_(region);
        }
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level));
    }
}
