// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunk.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A chunk of its level: holds the blocks of its columns in 16-high sections; setting one goes through the level. */
public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final BlockState[][] sections;
    private boolean beingMade;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
        this.sections = new BlockState[(level.m_141928_() + 15) >> 4][];
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_() - level.m_141937_();
        BlockState[] section = y < 0 || y >= level.m_141928_() ? null : sections[y >> 4];
        BlockState state = section == null ? null : section[index(pos, y)];
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** Host-only: marks the chunk as being made by its generator, or made. */
    public void beingMade(boolean beingMade) {
        this.beingMade = beingMade;
    }

    /** Host-only: keeps the state at pos (in-chunk x and z; outside the level's height nothing), with nothing else done. */
    public void store(BlockPos pos, BlockState state) {
        int y = pos.m_123342_() - level.m_141937_();
        if (y < 0 || y >= level.m_141928_()) return;
        if (sections[y >> 4] == null) {
            if (state.m_60795_()) return;
            sections[y >> 4] = new BlockState[4096];
        }
        sections[y >> 4][index(pos, y)] = state;
    }

    private static int index(BlockPos pos, int y) {
        return (y & 15) << 8 | (pos.m_123343_() & 15) << 4 | pos.m_123341_() & 15;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    /** While being made the chunk just keeps what its generator sets, as a proto-chunk does; then sets go through the level. */
    @Override
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        if (beingMade) {
            BlockState old = m_8055_(pos);
            store(pos, state);
            return old;
        }
        BlockState old = level.m_8055_(pos);
        return level.m_7731_(pos, state, 3) ? old : null;
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public int m_141928_() {
        return level.m_141928_();
    }
}
