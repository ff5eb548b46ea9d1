// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BrewingStandBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Defines none of Minecraft's bottle states.
 */
public class BrewingStandBlock extends BaseEntityBlock {
    public BrewingStandBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BrewingStandBlockEntity(pos, state);
    }

    /** Opens the stand's menu for the player. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // Opens the menu without recording Minecraft's brewing stand interaction statistic.
        if (level.m_7702_(pos) instanceof BrewingStandBlockEntity stand) player.m_5893_(stand);
        return InteractionResult.CONSUME;
    }
}
