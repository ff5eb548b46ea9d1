// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelReader.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /**
     * Defaults to a server view, and the chunk lookup below to null; Minecraft leaves both
     * abstract.
     */
    default boolean m_5776_() {
        return false;
    }

    @Nullable
    default ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean create) {
        return null;
    }

    /** Read from the blocks: one above the highest block the heightmap counts, or the bottom of the world. */
    default int m_6924_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (type.counts(m_8055_(pos.m_122178_(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    RegistryAccess m_9598_();
}
