/*
 * Intercepts main-hand right-clicks made while sneaking on any DimensionPortalBlock and cancels
 * the normal use with a success result. On the server, a suitcase linked to an island first needs
 * the SUICASE permission, otherwise the locked effect and a denial follow. An open lid is then
 * toggled shut. A shut suitcase is picked up only when the config allows it and the player may
 * build and interact at the position; otherwise the locked effect plays.
 */
package com.dalretia.mod.block;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Sneaking + main-hand right-click on a suitcase closes an open lid, or picks
 * up a shut suitcase when that is allowed. The normal click is cancelled.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SuitcaseLidEvents {
    private SuitcaseLidEvents() {
    }

    @SubscribeEvent
    public static void onSneakClickSuitcase(PlayerInteractEvent.RightClickBlock event) {
        // Without sneaking the event is left untouched, so the normal click proceeds.
        if (!event.getEntity().m_36341_()) {
            return;
        }
        // The off-hand click fires its own event; ignoring it keeps the action to one per click.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().m_8055_(pos);
        if (!(state.m_60734_() instanceof DimensionPortalBlock)) {
            return;
        }
        // Cancelling happens on both sides, before the server check, so neither side runs the
        // block's normal use.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        SuitcaseBlockEntity be = DimensionPortalBlock.entity(level, pos);
        // With no block entity or no linked island the permission check is skipped and anyone may
        // act.
        IslandRegistry.Island island = be == null ? null : be.island();
        if (island != null && !IslandAccess.can(player, island, IslandRegistry.Perm.SUITCASE)) {
            SuitcaseFx.send(level, SuitcaseFx.LOCKED, Vec3.m_82539_(pos), 1.0F);
            IslandAccess.deny(player, island, IslandRegistry.Perm.SUITCASE);
            return;
        }
        if (state.m_61143_(DimensionPortalBlock.OPEN)) {
            DimensionPortalBlock.toggleLid(level, pos, state);
        } else if (SuitcaseConfig.pickupWhenShut()
                && player.m_36326_() && level.m_7966_(player, pos)) {
            DimensionPortalBlock.pickUp(level, pos, player);
        } else {
            // Shut suitcase that may not be picked up: play the denied effect.
            SuitcaseFx.send(level, SuitcaseFx.LOCKED, Vec3.m_82539_(pos), 1.0F);
        }
    }
}
