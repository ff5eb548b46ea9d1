// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.WorldGenRegion.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The level as a chunk being made sees it: reads and writes go to the level itself. */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    @Override
    public MinecraftServer m_7654_() {
        return level.m_7654_();
    }

    @Override
    public long m_7328_() {
        return level.m_7328_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // This stub never rejects positions outside the chunks being made, unlike Minecraft, whose
        // region reaches only nearby chunks.
        return level.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return level.m_7731_(pos, state, flags);
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public int m_141928_() {
        return level.m_141928_();
    }

    @Override
    public RandomSource m_213780_() {
        return level.m_213780_();
    }

    @Override
    public RegistryAccess m_9598_() {
        return level.m_9598_();
    }
}
