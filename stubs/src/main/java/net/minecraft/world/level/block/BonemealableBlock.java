// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BonemealableBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public interface BonemealableBlock {
    /**
     * Only this check is declared, without Minecraft's success test and growth step.
     */
    boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient);
}
