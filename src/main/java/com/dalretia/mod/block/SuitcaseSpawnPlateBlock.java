/*
 * Implements a thin floor plate that a player binds to by using it. Placing a plate adds its
 * position to the level's spawn plate record, and replacing it with a different block removes it.
 * On use, the server checks the INTERACT permission of the island at the position, stores the new
 * plate as the player's through SuitcaseEvents, sets ACTIVE off on the previous plate and on for
 * this one, and sends a bind effect and message.
 */
package com.dalretia.mod.block;

import com.dalretia.mod.event.SpawnPlateData;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A flat plate a player binds to by using it; the player then arrives at the
 * bound plate. The plate the player is bound to is marked ACTIVE.
 */
public class SuitcaseSpawnPlateBlock extends Block {
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61448_;
    /**
     * A 2-pixel-high slab over the whole block footprint.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 2, 16);

    public SuitcaseSpawnPlateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Plates start inactive; only binding lights one.
        this.m_49959_(this.m_49966_().m_61124_(ACTIVE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        if (level instanceof ServerLevel island) {
            SpawnPlateData.get(island).add(pos);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Toggling ACTIVE keeps the same block, so it does not reach this removal and the record
        // keeps the position.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel island) {
            SpawnPlateData.get(island).remove(pos);
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer sp) || !(level instanceof ServerLevel island)) {
            return InteractionResult.PASS;
        }
        // The island may be null when the position lies in no island; that null is passed to the
        // permission check as is.
        IslandRegistry.Island where = IslandRegistry.at(level, pos);
        if (!IslandAccess.can(sp, where, IslandRegistry.Perm.INTERACT)) {
            IslandAccess.deny(sp, where, IslandRegistry.Perm.INTERACT);
            return InteractionResult.CONSUME;
        }
        // Without an island there is no previous plate, and the equals test below is then false.
        BlockPos previous = where == null ? null : SuitcaseEvents.getPlayerPlate(sp, where);
        if (pos.equals(previous)) {
            sp.m_213846_(Component.m_237113_("\u00A7b[Suitcase] \u00A77This plate is already yours."));
            return InteractionResult.CONSUME;
        }
        // Move the single glowing bind point to this tile.
        if (previous != null && island.m_8055_(previous).m_60713_(this)) {
            island.m_7731_(previous, island.m_8055_(previous).m_61124_(ACTIVE, false), 3);
        }
        SuitcaseEvents.setPlayerPlate(sp, pos);
        // The position is recorded again on every bind, not only at placement.
        SpawnPlateData.get(island).add(pos);
        // The clicked state with ACTIVE set to true is written, leaving any other properties as
        // they were.
        island.m_7731_(pos, state.m_61124_(ACTIVE, true), 3);
        // A local "bind" pulse so the player sees WHICH plate just lit.
        SuitcaseFx.send(island, SuitcaseFx.PLATE,
                Vec3.m_82539_(pos).m_82520_(0, 0.2, 0), 1.0F);
        sp.m_213846_(Component.m_237113_("\u00A7b[Suitcase] \u00A77Bound. You'll arrive here from now on."));
        return InteractionResult.CONSUME;
    }
}
