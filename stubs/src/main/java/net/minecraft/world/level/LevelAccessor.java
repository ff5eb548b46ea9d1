// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelAccessor.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    @Nullable
    default MinecraftServer m_7654_() {
        return null;
    }

    RandomSource m_213780_();

    /**
     * Defaults to false, as does removal below; Minecraft's interface leaves setting and removing
     * blocks abstract.
     */
    default boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return false;
    }

    default boolean m_7471_(BlockPos pos, boolean isMoving) {
        return false;
    }

    default boolean m_46961_(BlockPos pos, boolean dropBlock) {
        return m_7471_(pos, false);
    }

    default boolean m_7967_(Entity entity) {
        return false;
    }
}
