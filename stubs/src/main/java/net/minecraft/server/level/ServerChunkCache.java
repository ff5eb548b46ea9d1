// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerChunkCache.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    public final ChunkMap f_8325_ = new ChunkMap();
    private final ServerLevel level;
    @Nullable
    private final ChunkGenerator generator;
    private final RandomState randomState = new RandomState();

    public ServerChunkCache(ServerLevel level, @Nullable ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    /** The dimension's generator; null for a level made without one. */
    @Nullable
    public ChunkGenerator m_8481_() {
        return generator;
    }

    @Nullable
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.m_6325_(chunkX, chunkZ);
    }

    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) {
    }

    public RandomState m_214994_() {
        return randomState;
    }
}
