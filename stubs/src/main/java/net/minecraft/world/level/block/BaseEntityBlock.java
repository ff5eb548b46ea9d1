// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BaseEntityBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    protected BaseEntityBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /** Its block entity, when that gives a menu. */
    @Override
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof MenuProvider menu ? menu : null;
    }
}
