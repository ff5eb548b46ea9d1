package com.dalretia.mod.island;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.SuitcaseExitDoorBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MilkBucketItem;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Permission checks for player actions inside the island dimension. Each handler
 * resolves the island at the interaction point and cancels the action when the
 * player lacks the matching {@link IslandRegistry.Perm}.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class IslandAccessEvents {

    private IslandAccessEvents() {}

    /** The island at the given interaction point, or {@code null} on the client,
     *  for non-server players, or outside the island dimension. */
    @Nullable
    private static IslandRegistry.Island where(Player player, Level level, BlockPos pos) {
        if (level.m_5776_() || !(player instanceof ServerPlayer)) return null;
        if (!level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return null;
        return IslandRegistry.at(level, pos);
    }

    /** True (and the player is told why) when the island exists and the player
     *  lacks the permission; a null island is never refused. */
    private static boolean refused(Player player, @Nullable IslandRegistry.Island island,
                                   IslandRegistry.Perm perm) {
        if (island == null || IslandAccess.can(player, island, perm)) return false;
        IslandAccess.deny(player, island, perm);
        return true;
    }

    /**
     * HIGH priority runs these checks before NORMAL and LOW listeners, so the cancellation is
     * already set when they see the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBreak(BlockEvent.BreakEvent e) {
        // The event's level is only an accessor. Anything that is not a full Level is let through,
        // because where needs a Level.
        if (!(e.getLevel() instanceof Level level)) return;
        if (refused(e.getPlayer(), where(e.getPlayer(), level, e.getPos()), IslandRegistry.Perm.BUILD))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (!(e.getEntity() instanceof Player p)) return; // non-player placers aren't restricted
        if (!(e.getLevel() instanceof Level level)) return;
        if (refused(p, where(p, level, e.getPos()), IslandRegistry.Perm.BUILD))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onTrample(BlockEvent.FarmlandTrampleEvent e) {
        if (!(e.getEntity() instanceof Player p)) return;
        if (!(e.getLevel() instanceof Level level)) return;
        IslandRegistry.Island island = where(p, level, e.getPos());
        // Same rule as refused, but checked inline so a trampling player gets no denial message.
        if (island != null && !IslandAccess.can(p, island, IslandRegistry.Perm.BUILD))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBucket(FillBucketEvent e) {
        // A bucket use with no target has no position to check.
        if (e.getTarget() == null) return;
        // The island is the one at the bucket's target position, not at the player's position.
        BlockPos pos = BlockPos.m_274446_(e.getTarget().m_82450_());
        if (refused(e.getEntity(), where(e.getEntity(), e.getLevel(), pos), IslandRegistry.Perm.BUILD))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
        Player p = e.getEntity();
        Level level = e.getLevel();
        IslandRegistry.Island island = where(p, level, e.getPos());
        // Owners bypass every check below. Outside an island there is nothing to check.
        if (island == null || IslandAccess.isOwner(p, island)) return;

        // These exemptions come before any permission check, so they clear both the block leg and
        // the item leg.
        BlockState state = level.m_8055_(e.getPos());
        // The exit door, computer suitcases and the spawn plate stay usable for everyone.
        if (state.m_60734_() instanceof SuitcaseExitDoorBlock) return;
        BlockEntity be = level.m_7702_(e.getPos());
        if (be instanceof ComputerSuitcaseBlockEntity) return;
        if (state.m_60713_(DalreTiaMod.SUITCASE_SPAWN_PLATE.get())) return;

        // Blocks that hold items need CONTAINERS, everything else INTERACT.
        boolean storage = be != null && (be instanceof MenuProvider
                || be instanceof Container
                || be.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent());
        IslandRegistry.Perm useBlock = storage
                ? IslandRegistry.Perm.CONTAINERS : IslandRegistry.Perm.INTERACT;
        boolean blockOk = IslandAccess.can(p, island, useBlock);
        ItemStack held = e.getItemStack();
        // An empty hand or the tablet needs no BUILD permission for the item leg.
        boolean ownItem = held.m_150930_(DalreTiaMod.SUITCASE_TABLET.get());
        boolean itemOk = held.m_41619_() || ownItem
                || IslandAccess.can(p, island, IslandRegistry.Perm.BUILD);
        // Only veto the legs that are denied; cancel outright when both are.
        if (!blockOk) e.setUseBlock(Event.Result.DENY);
        if (!itemOk) e.setUseItem(Event.Result.DENY);
        if (!blockOk && !itemOk) {
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.FAIL);
        }
        // Report the block denial when it decides the click, otherwise the item denial.
        if (!blockOk && (held.m_41619_() || !itemOk))
            IslandAccess.deny(p, island, useBlock);
        else if (!itemOk)
            IslandAccess.deny(p, island, IslandRegistry.Perm.BUILD);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem e) {
        Player p = e.getEntity();
        // An item use has no clicked block, so the island is resolved at the player's own
        // position.
        IslandRegistry.Island island = where(p, e.getLevel(), p.m_20183_());
        // With BUILD, every item is allowed, so the list below only matters without it.
        if (island == null || IslandAccess.can(p, island, IslandRegistry.Perm.BUILD)) return;
        ItemStack held = e.getItemStack();
        // Food, potions, milk, shields and the suitcase's own tools stay usable without BUILD.
        boolean harmless = held.m_41614_() || held.m_41720_() instanceof PotionItem
                || held.m_41720_() instanceof MilkBucketItem
                || held.m_150930_(DalreTiaMod.SUITCASE_TABLET.get())
                || held.m_150930_(DalreTiaMod.SUITCASE_HANDBOOK.get())
                || held.m_150930_(DalreTiaMod.SUITCASE_COMPASS.get())
                || held.m_41720_() instanceof ShieldItem;
        if (harmless) return;
        // FAIL is reported as the interaction result instead of letting the item act.
        e.setCanceled(true);
        e.setCancellationResult(InteractionResult.FAIL);
        IslandAccess.deny(p, island, IslandRegistry.Perm.BUILD);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onAttack(AttackEntityEvent e) {
        Player p = e.getEntity();
        Entity target = e.getTarget();
        // Players are never protected by island permissions.
        if (target instanceof Player) return;
        // The island is taken at the target's position, so the attacker's own location does not
        // matter.
        if (refused(p, where(p, p.m_9236_(), target.m_20183_()), IslandRegistry.Perm.ENTITIES))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onInteract(PlayerInteractEvent.EntityInteract e) {
        if (e.getTarget() instanceof Player) return;
        // The tablet may be used on entities anywhere.
        if (e.getItemStack().m_150930_(DalreTiaMod.SUITCASE_TABLET.get())) return;
        // Only this handler sends the ENTITIES denial message. onInteractSpecific applies the same
        // rule silently.
        if (refused(e.getEntity(),
                where(e.getEntity(), e.getLevel(), e.getTarget().m_20183_()),
                IslandRegistry.Perm.ENTITIES)) {
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.FAIL);
        }
    }

    /** Cancels silently; the denial message comes from {@link #onInteract}. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onInteractSpecific(PlayerInteractEvent.EntityInteractSpecific e) {
        if (e.getTarget() instanceof Player) return;
        if (e.getItemStack().m_150930_(DalreTiaMod.SUITCASE_TABLET.get())) return;
        IslandRegistry.Island island = where(e.getEntity(), e.getLevel(), e.getTarget().m_20183_());
        if (island != null && !IslandAccess.can(e.getEntity(), island, IslandRegistry.Perm.ENTITIES)) {
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onMount(EntityMountEvent e) {
        // Only mounting is checked, so dismounting is always allowed.
        if (!e.isMounting() || !(e.getEntityMounting() instanceof Player p)) return;
        if (refused(p, where(p, e.getLevel(), e.getEntityBeingMounted().m_20183_()),
                IslandRegistry.Perm.ENTITIES))
            e.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPickup(EntityItemPickupEvent e) {
        Player p = e.getEntity();
        // The island is taken at the dropped item's position, not the player's.
        IslandRegistry.Island island = where(p, p.m_9236_(), e.getItem().m_20183_());
        // Members and players with CONTAINERS may pick up any item.
        if (island == null || IslandAccess.isMember(p, island)
                || IslandAccess.can(p, island, IslandRegistry.Perm.CONTAINERS)) return;
        // Without permission a player may still pick up items they dropped themselves.
        if (e.getItem().m_19749_() == p) return;
        // Pickup is refused without any message.
        e.setCanceled(true);
    }

    /** Whether the player may break the block at {@code pos} under the island's BUILD permission. */
    public static boolean mayBreak(ServerPlayer p, ServerLevel level, BlockPos pos) {
        // Unlike where, this does no side or dimension check before the lookup.
        return IslandAccess.can(p, IslandRegistry.at(level, pos), IslandRegistry.Perm.BUILD);
    }

}
