// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunk.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A chunk-sized view onto its level's blocks. */
public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    @Override
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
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
