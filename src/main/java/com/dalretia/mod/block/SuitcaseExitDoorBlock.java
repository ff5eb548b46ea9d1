/*
 * Implements a two-block-tall exit door. Placing it claims the cell above for an upper half, and
 * each half turns to air when its partner is gone. Removing either half clears the other and drops
 * the lower position from the level's exit door record, which is keyed by the lower half on both
 * add and remove. Using either half on the server plays a sound, sends an effect, hands the player
 * to the exit routine and then sends an arrival effect.
 */
package com.dalretia.mod.block;

import com.dalretia.mod.event.ExitDoorData;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.fx.SuitcaseFx;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A two-block-tall door on the island. Using it sends the player back out of
 * the island to their anchor.
 */
public class SuitcaseExitDoorBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    /**
     * A 4-pixel-thick full-height slab centred in the block: z 6 to 10 for north/south facing, x 6
     * to 10 for east/west; both halves share it.
     */
    private static final VoxelShape SHAPE_NS = Block.m_49796_(0, 0, 6, 16, 16, 10);
    private static final VoxelShape SHAPE_EW = Block.m_49796_(6, 0, 0, 10, 16, 16);

    public SuitcaseExitDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.m_49966_().m_61124_(FACING, Direction.NORTH).m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, HALF);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // Placement needs room for the upper half: the position must sit below the height limit
        // minus one and the cell above must accept this placement, otherwise null refuses
        // placement; the facing is taken from the context and reversed.
        if (pos.m_123342_() < level.m_151558_() - 1 && level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            return this.m_49966_()
                    .m_61124_(FACING, context.m_8125_().m_122424_())
                    .m_61124_(HALF, DoubleBlockHalf.LOWER);
        }
        return null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // The upper half copies the placed state, so it keeps the same facing, and only HALF
        // changes.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
        super.m_6402_(level, pos, state, placer, stack);
        // Record the door's lower half in the island's exit door data.
        if (level instanceof ServerLevel island) {
            ExitDoorData.get(island).add(pos);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction facing = state.m_61143_(FACING);
        return (facing == Direction.NORTH || facing == Direction.SOUTH) ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // True for a lower half updated from above or an upper half updated from below, e.g. LOWER
        // with UP gives true == true, UPPER with DOWN gives false == false; UPPER with a
        // horizontal side also gives true, hence the axis check.
        boolean facingTowardOtherHalf = (half == DoubleBlockHalf.LOWER) == (direction == Direction.UP);
        // If the partner cell no longer holds this door, or holds a door of the same half, this
        // half becomes air, so losing one half collapses the other.
        if (direction.m_122434_() == Direction.Axis.Y && facingTowardOtherHalf
                && (!neighborState.m_60713_(this) || neighborState.m_61143_(HALF) == half)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block itself changes, not when just its state properties change.
        if (!state.m_60713_(newState.m_60734_())) {
            DoubleBlockHalf half = state.m_61143_(HALF);
            BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
            BlockState otherState = level.m_8055_(otherPos);
            // The partner is cleared only if it is this door with the opposite half, so an
            // unrelated block above or below is left alone.
            if (otherState.m_60713_(this) && otherState.m_61143_(HALF) != half) {
                level.m_7731_(otherPos, Blocks.f_50016_.m_49966_(), 35);
            }
            if (level instanceof ServerLevel island) {
                // The record is keyed by the lower half, so breaking the upper half removes the
                // position below it.
                BlockPos lowerPos = half == DoubleBlockHalf.LOWER ? pos : otherPos;
                ExitDoorData.get(island).remove(lowerPos);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; teleporting and effects happen on the server.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer sp) {
            // The sound is played once through the level at the door and once directly to the
            // player.
            level.m_5594_(sp, pos, SoundEvents.f_12627_, SoundSource.BLOCKS, 0.9F, 1.0F);
            sp.m_6330_(SoundEvents.f_12627_, SoundSource.BLOCKS, 0.9F, 1.0F);
            if (level instanceof ServerLevel island) {
                // The enter effect is sent at the player's position before the exit call moves
                // them.
                SuitcaseFx.send(island, SuitcaseFx.ENTER, sp.m_20182_(), 1.0F);
            }
            SuitcaseEvents.exitIslandToAnchor(sp);
            // The position is read after the exit call, so the arrival effect goes wherever that
            // call left the player.
            SuitcaseFx.sendTo(sp, SuitcaseFx.ARRIVE, sp.m_20182_(), 1.0F);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }
}
