// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.StemBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StemBlock extends BushBlock implements BonemealableBlock {
    public StemBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        // Always true here; Minecraft says false once age reaches 7.
        return true;
    }
}
