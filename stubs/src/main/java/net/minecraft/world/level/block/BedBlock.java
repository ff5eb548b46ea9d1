// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.BlockHitResult;

public class BedBlock extends Block {
    public BedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Using a bed lays the player down in it. */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        // No checks here; Minecraft first tests time, occupancy and dimension, and an unusable bed
        // explodes.
        if (!level.m_5776_()) player.m_5802_(pos);
        return InteractionResult.SUCCESS;
    }
}
