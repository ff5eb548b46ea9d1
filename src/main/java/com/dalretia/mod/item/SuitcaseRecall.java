package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.entity.ReturningSuitcase;
import com.dalretia.mod.entity.ThrownSuitcase;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.item.ItemExpireEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Calls a suitcase back to a member of its island, and sends suitcases that are
 * about to be lost home to their owner on their own.
 *
 * Calling looks for the island's suitcase in this order: carried by a player; in
 * flight; in an ender chest; placed at its anchor; in its stash; lying loose. An
 * owner whose suitcase is nowhere to be found may have a new one made, which makes
 * the old one stale.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SuitcaseRecall {
    private SuitcaseRecall() {}

    /** Literal chat text. */
    private static Component lit(String s) {
        return Component.m_237113_(s);
    }

    /** Reach of the search when a container holding a suitcase is closed. */
    private static final int NOTICE_REACH = 7;
    /** Reach of the search around a remembered stash. */
    private static final int SEARCH_REACH = 6;
    /** Farthest distance a suitcase flies back rather than landing straight in hand. */
    private static final int FLY_WITHIN = 64;

    /**
     * The island a suitcase stack belongs to, or -1 when it is no suitcase or a
     * stale one.
     */
    public static int suitcaseIsland(ItemStack s) {
        if (!s.m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())) return -1;
        int id = SuitcaseBlockEntity.islandOf(s);
        if (id >= 0 && SuitcaseBlockEntity.stale(s, ServerLifecycleHooks.getCurrentServer())) return -1;
        return id;
    }

    /**
     * Closing a container that holds a suitcase remembers the nearest block holding
     * it as the island's stash.
     */
    @SubscribeEvent
    public static void onClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        int island = -1;
        // Slots backed by the player's own inventory are skipped, so only a suitcase inside the
        // closed container counts. The first one found decides the island.
        for (Slot slot : event.getContainer().f_38839_) {
            if (slot.f_40218_ instanceof Inventory) continue;
            int id = suitcaseIsland(slot.m_7993_());
            if (id >= 0) { island = id; break; }
        }
        if (island < 0) return;
        IslandRegistry registry = IslandRegistry.get(sp.f_8924_);
        IslandRegistry.Island where = registry.get(island);
        if (where == null) return;
        // The search is centred on the player, not on the container, so any block entity within
        // NOTICE_REACH of where they stand may become the stash.
        BlockPos found = search(sp.m_284548_(), sp.m_20183_(), NOTICE_REACH, island);
        if (found != null) registry.setStash(where, sp.m_284548_().m_46472_(), found);
    }

    /** Last recall per player, in server ticks. */
    private static final java.util.Map<java.util.UUID, Integer> LAST_KEY = new java.util.HashMap<>();

    /** What {@link #callOne} made of where an island's suitcase is. */
    public enum Called {
        /** Handled; nothing more to say. */
        DONE,
        /** Held by the caller: nothing to fetch. */
        CARRYING,
        /** Software too old, or the caller is no member of the island. */
        UNAVAILABLE,
        /** Nowhere it can be fetched from: worth a second call for a new one. */
        MISSING
    }

    /** Who should get a fresh suitcase offer, for which island, when (server ticks). */
    private static final Map<UUID, int[]> REISSUE = new java.util.HashMap<>();
    /** Ten seconds to confirm a reissue; older offers are treated as a fresh call. */
    public static final int REISSUE_WINDOW = 200;

    public static void recallFor(ServerPlayer sp) {
        int now = sp.f_8924_.m_129921_();
        Integer last = LAST_KEY.put(sp.m_20148_(), now);
        // The time is stored before the check, so every call less than 20 ticks after the last one
        // is dropped and restarts the wait. Holding the key down never gets through.
        if (last != null && now - last < 20) return;
        // The islands a player can call a suitcase for: their own first, then the ones
        // they are a member of, each by id; the island they stand on goes first.
        List<IslandRegistry.Island> owned = new ArrayList<>();
        List<IslandRegistry.Island> member = new ArrayList<>();
        for (IslandRegistry.Island i : IslandRegistry.get(sp.f_8924_).all()) {
            if (i.owner == null) continue;
            if (i.isOwner(sp.m_20148_())) owned.add(i);
            else if (IslandAccess.isMember(sp, i)) member.add(i);
        }
        owned.sort(java.util.Comparator.comparingInt(i -> i.id));
        member.sort(java.util.Comparator.comparingInt(i -> i.id));
        List<IslandRegistry.Island> islands = new ArrayList<>(owned);
        islands.addAll(member);
        IslandRegistry.Island here = IslandRegistry.at(sp.m_9236_(), sp.m_20183_());
        // remove is true only when the island is already in the list, so standing on someone
        // else's island adds nothing new; it only moves a listed island to the front.
        if (here != null && islands.remove(here)) islands.add(0, here);
        if (islands.isEmpty()) {
            sp.m_5661_(lit("§7[Suitcase] You have no island to call a suitcase back to yet."), true);
            return;
        }
        call(sp, islands);
    }

    /** Calls one island's suitcase back, with the same reissue offer as any call. */
    public static void recall(ServerPlayer sp, IslandRegistry.Island where) {
        call(sp, List.of(where));
    }

    /** Suitcases in flight and lying loose, by island, from one pass over all levels. */
    private record Seen(Map<Integer, net.minecraft.world.entity.Entity> air,
            Map<Integer, ItemEntity> ground) {
        static Seen look(MinecraftServer server) {
            Map<Integer, net.minecraft.world.entity.Entity> air = new java.util.HashMap<>();
            Map<Integer, ItemEntity> ground = new java.util.HashMap<>();
            for (ServerLevel level : server.m_129785_()) {
                for (net.minecraft.world.entity.Entity e : level.m_8583_()) {
                    if (e.m_213877_()) continue;
                    if (e instanceof ThrownSuitcase t)
                        air.putIfAbsent(suitcaseIsland(t.m_7846_()), e);
                    else if (e instanceof ReturningSuitcase r)
                        air.putIfAbsent(suitcaseIsland(r.m_7846_()), e);
                    else if (e instanceof ItemEntity ie) {
                        int id = suitcaseIsland(ie.m_32055_());
                        if (id >= 0) ground.putIfAbsent(id, ie);
                    }
                }
            }
            return new Seen(air, ground);
        }
    }

    private static void call(ServerPlayer sp, List<IslandRegistry.Island> islands) {
        int now = sp.f_8924_.m_129921_();
        // Entities are listed once for the whole call. A suitcase that starts flying during this
        // call is not in the snapshot.
        Seen seen = Seen.look(sp.f_8924_);
        // A second call within the window for the offered island confirms the reissue.
        int[] offer = REISSUE.remove(sp.m_20148_());
        if (offer != null && now - offer[1] <= REISSUE_WINDOW
                && SuitcaseConfig.reissueLostSuitcase())
            for (IslandRegistry.Island i : islands)
                if (i.id == offer[0] && i.isOwner(sp.m_20148_())) {
                    Called c = callOne(sp, i, true, seen);
                    if (c == Called.MISSING) { reissue(sp, i); return; }
                    if (c == Called.DONE) return;
                }
        boolean carrying = false;
        IslandRegistry.Island lost = null;
        IslandRegistry.Island blocked = null;
        for (IslandRegistry.Island i : islands) {
            switch (callOne(sp, i, true, seen)) {
                case DONE -> { return; }
                case CARRYING -> carrying = true;
                case UNAVAILABLE -> { if (blocked == null) blocked = i; }
                // Only an island the caller owns can be marked lost, because only its owner may
                // confirm a reissue.
                case MISSING -> { if (lost == null && i.isOwner(sp.m_20148_())) lost = i; }
            }
        }
        // A lost suitcase outranks the rest; only its owner gets the offer of a new one.
        if (lost != null && !SuitcaseConfig.reissueLostSuitcase())
            // With reissuing off there is no offer to confirm.
            sp.m_5661_(lit("§b[Suitcase] §7Island §f#" + lost.id
                    + "§7's suitcase cannot be found anywhere it can come back from."), true);
        else if (lost != null) {
            // The offer holds the island id, then the tick it was made. The window in the
            // confirmation check is measured from that tick.
            REISSUE.put(sp.m_20148_(), new int[] { lost.id, now });
            sp.m_213846_(lit("§b[Suitcase] §7Island §f#" + lost.id
                    + "§7's suitcase cannot be found anywhere it can come back from. §fCall again"
                    + " within 10 seconds §7to have a new one made: the old one crumbles to dust"
                    + " wherever it is."));
        } else if (carrying) {
            sp.m_5661_(lit("§b[Suitcase] §7You have it already."), true);
        } else if (blocked != null) {
            // Call the first blocked island again, out loud, to say why it failed.
            callOne(sp, blocked, false, seen);
        } else
            sp.m_5661_(lit("§b[Suitcase] §7Its suitcase cannot be found anywhere it"
                    + " can come back from. §8Ask the island's owner."), true);
    }

    /**
     * The reissue: a new generation for {@code island}, given to {@code sp}; the old
     * suitcase goes stale.
     */
    public static void reissue(ServerPlayer sp, IslandRegistry.Island island) {
        IslandRegistry registry = IslandRegistry.get(sp.f_8924_);
        registry.reissue(island);
        // Where the old suitcase was placed or stashed no longer matters.
        registry.setAnchor(island, null, null);
        registry.setStash(island, null, null);
        ItemHandlerHelper.giveItemToPlayer(sp, SuitcaseBlockEntity.fresh(island));
        SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.RECALL_IN, sp.m_20182_(), 1f);
        sp.m_213846_(lit("§d[Suitcase] §7A new suitcase for island §f#" + island.id
                + "§7. The old one, wherever it is, is dust."));
        DalreTiaMod.LOGGER.info(
                "[DalreTia] {} had a new suitcase made for island #{} (generation {})",
                sp.m_36316_().getName(), island.id, island.gen);
    }

    /** One island, every place its suitcase may be, {@code quiet} or not. */
    private static Called callOne(ServerPlayer sp, IslandRegistry.Island where,
            boolean quiet, Seen seen) {
        // Recall needs software V2 or later on the island's computer.
        int v = Software.of(where);
        if (v < 2) {
            if (!quiet) sp.m_213846_(lit("§e[Suitcase] §7Recall needs software §fV2"
                    + "§7; this computer runs §fV" + v + "§7."));
            return Called.UNAVAILABLE;
        }
        // Only the island's owner and allies may call its suitcase.
        if (!IslandAccess.isMember(sp, where)) {
            if (!quiet) sp.m_213846_(lit("§c[Suitcase] §7Only this island's owner and"
                    + " allies can call its suitcase back."));
            return Called.UNAVAILABLE;
        }
        MinecraftServer server = sp.f_8924_;
        int id = where.id;

        // 1. Carried by a player: one allowed to handle it keeps it, anyone else loses
        //    it to the caller.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            int slot = slotIn(p.m_150109_(), id);
            if (slot < 0) continue;
            if (p == sp) return Called.CARRYING;
            if (IslandAccess.can(p, where, IslandRegistry.Perm.SUITCASE)) {
                sp.m_5661_(lit("§b[Suitcase] §f" + p.m_7755_().getString()
                        + " §7is carrying it."), true);
                return Called.DONE;
            }
            // Only one item is removed from the holder's slot. slotIn gives the offhand as an
            // index past the main and armour slots, for example 36 + 4 = 40.
            ItemStack taken = p.m_150109_().m_7407_(slot, 1);
            p.m_5661_(lit("§d[Suitcase] §7The suitcase slipped out of your hands,"
                    + " back to its own people."), true);
            deliver(sp, taken, p.m_284548_(), p.m_20182_().m_82520_(0, 1, 0));
            return Called.DONE;
        }
        // 2. Flying: thrown outward, or already on its way back.
        net.minecraft.world.entity.Entity flying = seen.air().get(id);
        if (flying instanceof ThrownSuitcase t && !t.m_213877_()) {
            t.recallTo(sp);
            return Called.DONE;
        }
        if (flying instanceof ReturningSuitcase r && !r.m_213877_()) {
            // The target is changed only when it is someone else, so calling again for a suitcase
            // already coming to you changes nothing.
            if (!sp.m_20148_().equals(r.target())) r.retarget(sp.m_20148_());
            sp.m_5661_(lit("§d[Suitcase] §7Your suitcase is on its way."), true);
            return Called.DONE;
        }
        // 3. In an ender chest: the caller's own, or that of a player not allowed to
        //    handle it.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            PlayerEnderChestContainer ender = p.m_36327_();
            for (int i = 0; i < ender.m_6643_(); i++)
                if (suitcaseIsland(ender.m_8020_(i)) == id
                        && (p == sp || !IslandAccess.can(p, where, IslandRegistry.Perm.SUITCASE))) {
                    ItemStack taken = ender.m_7407_(i, 1);
                    // The ender chest is marked changed so the removal is saved.
                    ender.m_6596_();
                    deliver(sp, taken, p.m_284548_(), p.m_20182_().m_82520_(0, 1, 0));
                    return Called.DONE;
                }
        }
        // 4. Placed at its anchor: taken up whole and sent to the caller.
        if (where.anchorDim != null && where.anchorPos != null) {
            ServerLevel there = server.m_129880_(where.anchorDim);
            BlockPos at = where.anchorPos;
            if (there != null && there.m_8055_(at).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())
                    && !(there.m_7702_(at) instanceof SuitcaseBlockEntity old && old.stale())) {
                // Inside the island dimension the placed suitcase is the way out, so taking it
                // could strand the caller.
                if (sp.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
                    // On the island it is the way home, so it stays where it is.
                    sp.m_5661_(lit("§e[Suitcase] §7It stands at "
                            + at.m_123344_() + ", your way home: call it from outside the island."),
                            true);
                    return Called.DONE;
                }
                // The item must be built from the block entity before the block is removed,
                // because removing the block drops its block entity.
                ItemStack stack = SuitcaseBlockEntity.asItem(there.m_7702_(at) instanceof SuitcaseBlockEntity s ? s : null);
                there.m_7471_(at, false);
                deliver(sp, stack, there, Vec3.m_82512_(at));
                return Called.DONE;
            }
        }
        // 5. In the container remembered as its stash, or one near it.
        ServerLevel stashLevel = where.stashDim == null ? null : server.m_129880_(where.stashDim);
        BlockPos box = stashLevel == null || where.stashPos == null ? null
                : search(stashLevel, where.stashPos, SEARCH_REACH, id);
        if (box != null) {
            ItemStack taken = take(stashLevel.m_7702_(box), id);
            if (!taken.m_41619_()) {
                // The stash is used up.
                IslandRegistry.get(server).setStash(where, null, null);
                peek(stashLevel, box);
                deliver(sp, taken, stashLevel, Vec3.m_82512_(box).m_82520_(0, 0.8, 0));
                return Called.DONE;
            }
        }
        // 6. Lying loose in any level.
        ItemEntity lying = seen.ground().get(id);
        if (lying != null && !lying.m_213877_() && lying.m_9236_() instanceof ServerLevel level) {
            // The stack is copied before the entity is discarded. A discard is not a fall below
            // the world, so onLeave does not also send this one home.
            ItemStack s = lying.m_32055_().m_41777_();
            Vec3 from = lying.m_20182_();
            lying.m_146870_(); // deliver makes one of its own; never two suitcases for one generation
            deliver(sp, s, level, from.m_82520_(0, 0.3, 0));
            return Called.DONE;
        }
        if (!quiet) sp.m_5661_(lit("§b[Suitcase] §7Its suitcase cannot be found"
                + " anywhere it can come back from."), true);
        return Called.MISSING;
    }

    /**
     * Sends a suitcase from a spot to a player: flying back when the player is online,
     * in the same level and close enough, otherwise straight into their inventory.
     */
    public static void deliver(ServerPlayer to, ItemStack stack, ServerLevel fromLevel, Vec3 from) {
        // Only the object the player list returns counts. A player object kept from before a
        // logout fails this check and the suitcase goes straight to the inventory instead.
        boolean online = to.f_8924_.m_6846_().m_11259_(to.m_20148_()) == to;
        // The suitcase flies back only when it starts in the player's own level within FLY_WITHIN
        // blocks of them. Otherwise no flying entity is spawned at all.
        if (online && to.m_9236_() == fromLevel && to.m_20182_().m_82554_(from) <= FLY_WITHIN) {
            fromLevel.m_7967_(new ReturningSuitcase(fromLevel, from, to.m_20148_(), stack));
            SuitcaseFx.send(fromLevel, SuitcaseFx.RECALL_OUT, from, 1f);
            to.m_5661_(lit("§d[Suitcase] §7Your suitcase is coming back."), true);
        } else {
            // Too far to fly back, or not online: straight into the player's inventory.
            SuitcaseFx.send(fromLevel, SuitcaseFx.RECALL_OUT, from, 1f);
            hand(to, stack);
        }
    }

    public static void hand(ServerPlayer to, ItemStack stack) {
        ItemHandlerHelper.giveItemToPlayer(to, stack);
        SuitcaseFx.send(to.m_284548_(), SuitcaseFx.RECALL_IN, to.m_20182_(), 1f);
        to.m_5661_(lit("§d[Suitcase] §7Your suitcase is back in your hands."), true);
    }

    /**
     * Sends a suitcase home to its island's owner: delivered if they are online, kept
     * as mail until their next login otherwise.
     *
     * @return false if the suitcase belongs to no island with an owner
     */
    public static boolean autoRecall(MinecraftServer server, ItemStack stack, ServerLevel fromLevel,
            Vec3 from, String why) {
        IslandRegistry.Island where = IslandRegistry.get(server)
                .get(suitcaseIsland(stack));
        // A suitcase of an unknown or ownerless island is not handled here. The caller decides
        // what happens to it.
        if (where == null || where.owner == null) return false;
        ServerPlayer owner = server.m_6846_().m_11259_(where.owner);
        if (owner != null) {
            owner.m_213846_(lit("§d[Suitcase] §7Your suitcase " + why
                    + ": it came back to you."));
            deliver(owner, stack, fromLevel, from);
        } else {
            // Offline: it waits for their next login.
            Mail.get(server).add(where.owner, stack);
            SuitcaseFx.send(fromLevel, SuitcaseFx.RECALL_OUT, from, 1f);
        }
        return true;
    }

    // ---- automatic recall triggers ----------------------------------------------

    /** Breaking a suitcase one may not handle sends it back to its owner. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!event.getState().m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())) return;
        if (!(level.m_7702_(event.getPos()) instanceof SuitcaseBlockEntity be)) return;
        IslandRegistry.Island where = IslandRegistry.get(level.m_7654_()).get(be.islandId());
        // An island with no owner is left to the normal break, drops included.
        if (where == null || where.owner == null) return; // unregistered: vanilla
        // Players allowed to handle the suitcase break it normally.
        if (IslandAccess.can(event.getPlayer(), where, IslandRegistry.Perm.SUITCASE)) return;
        // The event is cancelled and the block is removed without drops, so the breaker gets
        // nothing and the only copy goes to the owner.
        event.setCanceled(true);
        ItemStack stack = SuitcaseBlockEntity.asItem(be);
        BlockPos pos = event.getPos();
        level.m_7471_(pos, false);
        event.getPlayer().m_5661_(lit("§c[Suitcase] §7It belongs to §f" + where.ownerName
                + "§7: it went back to them."), true);
        autoRecall(level.m_7654_(), stack, level, Vec3.m_82512_(pos),
                "was broken by " + event.getPlayer().m_7755_().getString());
    }

    /** Despawned while lying on the ground. */
    @SubscribeEvent
    public static void onExpire(ItemExpireEvent event) {
        ItemEntity ie = event.getEntity();
        if (!(ie.m_9236_() instanceof ServerLevel level)) return;
        if (suitcaseIsland(ie.m_32055_()) < 0) return;
        // A copy is sent home, because the expiring entity and its stack go away with it.
        autoRecall(level.m_7654_(), ie.m_32055_().m_41777_(), level, ie.m_20182_(),
                "was left lying on the ground");
    }

    /**
     * A loose suitcase killed or fallen out of the world, or one destroyed in flight,
     * goes home.
     */
    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Entity e = event.getEntity();
        Entity.RemovalReason why = e.m_146911_();
        if (e instanceof ItemEntity ie) {
            if (suitcaseIsland(ie.m_32055_()) < 0) return;
            // A discard only counts as lost when the item is below the level's lowest build
            // height. Other discards, such as a despawn (handled by onExpire) or a recall taking
            // it, must not send a second copy.
            boolean fell = why == Entity.RemovalReason.DISCARDED && ie.m_20186_() < level.m_141937_();
            if (fell || why == Entity.RemovalReason.KILLED)
                autoRecall(level.m_7654_(), ie.m_32055_().m_41777_(), level, ie.m_20182_(),
                        fell ? "fell out of the world" : "was nearly lost");
            return;
        }
        // A suitcase that has settled left the air on purpose, so its removal is no loss.
        boolean flying = e instanceof ThrownSuitcase t && !t.settled()
                || e instanceof ReturningSuitcase r && !r.settled();
        if (flying && (why == Entity.RemovalReason.KILLED || why == Entity.RemovalReason.DISCARDED)) {
            // This cast holds because both flying suitcase types are handled as
            // ThrowableItemProjectile. A one-item copy is sent, so the owner gets one suitcase at
            // most.
            ItemStack stack = ((ThrowableItemProjectile) e).m_7846_().m_255036_(1);
            if (suitcaseIsland(stack) >= 0)
                autoRecall(level.m_7654_(), stack, level, e.m_20182_(), "was lost in flight");
        }
    }

    /** Suitcases that came home while their owner was away are handed over on login. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        List<ItemStack> kept = Mail.get(sp.f_8924_).take(sp.m_20148_());
        // The message is sent once for each suitcase handed over.
        for (ItemStack s : kept) {
            hand(sp, s);
            sp.m_213846_(lit("§d[Suitcase] §7While you were away your suitcase came back to you."));
        }
    }

    /** Suitcases waiting for their offline owners, saved with the overworld. */
    public static class Mail extends SavedData {
        private final Map<UUID, ListTag> waiting = new HashMap<>();

        public static Mail get(MinecraftServer server) {
            return server.m_129783_().m_8895_()
                    .m_164861_(Mail::load, Mail::new, "dimension_suitcase_recall_mail");
        }

        static Mail load(CompoundTag tag) {
            Mail m = new Mail();
            for (String key : tag.m_128431_()) {
                try {
                    // Each value is read as a list of compound tags (tag type 10), one per stored
                    // stack.
                    m.waiting.put(UUID.fromString(key), tag.m_128437_(key, 10));
                } catch (IllegalArgumentException e) {
                    // keys that are no UUID are skipped
                }
            }
            return m;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            waiting.forEach((id, list) -> tag.m_128365_(id.toString(), list));
            return tag;
        }

        public void add(UUID owner, ItemStack stack) {
            waiting.computeIfAbsent(owner, k -> new ListTag()).add(stack.m_41739_(new CompoundTag()));
            // Marked dirty so the new entry is written with the overworld's saved data.
            m_77762_();
        }

        public int count(UUID owner) {
            ListTag l = waiting.get(owner);
            return l == null ? 0 : l.size();
        }

        public List<ItemStack> take(UUID owner) {
            ListTag l = waiting.remove(owner);
            List<ItemStack> out = new ArrayList<>();
            // With nothing waiting, an empty list is returned and the data is not marked changed.
            if (l == null) return out;
            for (int i = 0; i < l.size(); i++)
                out.add(ItemStack.m_41712_(l.m_128728_(i)));
            m_77762_();
            return out;
        }
    }

    /** The inventory slot holding the island's suitcase: main slots or offhand, else -1. */
    private static int slotIn(Inventory inv, int island) {
        for (int i = 0; i < inv.f_35974_.size(); i++)
            if (suitcaseIsland(inv.f_35974_.get(i)) == island) return i;
        if (suitcaseIsland(inv.f_35976_.get(0)) == island)
            return inv.f_35974_.size() + inv.f_35975_.size();
        return -1;
    }

    @Nullable
    private static BlockPos search(ServerLevel level, BlockPos centre, int reach, int island) {
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        // The positions given here are reused as the loop moves, so a kept position must be
        // copied.
        for (BlockPos p : BlockPos.m_121940_(centre.m_7918_(-reach, -reach, -reach),
                centre.m_7918_(reach, reach, reach))) {
            double d = p.m_123331_(centre);
            // A position no nearer than the best so far is skipped before its block entity is
            // fetched. On equal distance the first one found wins.
            if (d >= bestD) continue;
            BlockEntity be = level.m_7702_(p);
            if (be != null && slotOf(be, island) >= 0) {
                best = p.m_7949_();
                bestD = d;
            }
        }
        return best;
    }

    /** The slot holding the island's suitcase inside {@code be} (plain container or cap), or -1. */
    private static int slotOf(BlockEntity be, int island) {
        // A block entity that is a plain container is only read as one. Its item-handler
        // capability is never asked in that case.
        if (be instanceof net.minecraft.world.Container c) {
            for (int i = 0; i < c.m_6643_(); i++)
                if (suitcaseIsland(c.m_8020_(i)) == island) return i;
            return -1;
        }
        IItemHandler h = be.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
        if (h == null) return -1;
        for (int i = 0; i < h.getSlots(); i++)
            if (suitcaseIsland(h.getStackInSlot(i)) == island) return i;
        return -1;
    }

    private static ItemStack take(@Nullable BlockEntity be, int island) {
        if (be == null) return ItemStack.f_41583_;
        int slot = slotOf(be, island);
        if (slot < 0) return ItemStack.f_41583_;
        if (be instanceof net.minecraft.world.Container c) {
            // One item is removed, then the container is marked changed so the removal is saved.
            ItemStack s = c.m_7407_(slot, 1);
            c.m_6596_();
            return s;
        }
        IItemHandler h = be.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
        // extractItem with simulate false really removes the item. It returns an empty stack when
        // nothing came out.
        return h == null ? ItemStack.f_41583_ : h.extractItem(slot, 1, false);
    }

    /**
     * Shows the container a suitcase was taken from opening for a moment; it closes
     * again after 24 ticks. Blocks with an open property are set open, others get the
     * chest lid event.
     */
    private static void peek(ServerLevel level, BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState st = level.m_8055_(pos);
        // Blocks with the open property are opened through their state, using update flags 3.
        // Other blocks get block event 1 with value 1, which lifts a chest lid.
        if (st.m_61138_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_)) {
            level.m_7731_(pos, st.m_61124_(
                    net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_, true), 3);
        } else {
            level.m_7696_(pos, st.m_60734_(), 1, 1); // chest lid up
        }
        level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11749_,
                net.minecraft.sounds.SoundSource.BLOCKS, 0.6f, 1.1f);
        // The position is copied before storing. The close is due 24 ticks from now and is handled
        // by onServerTick.
        PEEKS.add(new Peek(level, pos.m_7949_(), level.m_7654_().m_129921_() + 24));
    }

    private record Peek(ServerLevel level, BlockPos pos, int due) {}
    private static final java.util.List<Peek> PEEKS = new java.util.ArrayList<>();

    @SubscribeEvent
    public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        // Due peeks are handled once per tick, at its end. An empty list costs nothing.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END || PEEKS.isEmpty()) return;
        int now = event.getServer().m_129921_();
        java.util.Iterator<Peek> it = PEEKS.iterator();
        while (it.hasNext()) {
            Peek p = it.next();
            // Peeks not yet due stay in the list for a later tick.
            if (now < p.due()) continue;
            it.remove();
            // The state is read again at closing time, so the close matches whatever block is
            // there now.
            net.minecraft.world.level.block.state.BlockState st = p.level().m_8055_(p.pos());
            if (st.m_61138_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_)) {
                p.level().m_7731_(p.pos(), st.m_61124_(
                        net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_, false), 3);
            } else {
                p.level().m_7696_(p.pos(), st.m_60734_(), 1, 0); // chest lid down
            }
            p.level().m_5594_(null, p.pos(), net.minecraft.sounds.SoundEvents.f_11747_,
                    net.minecraft.sounds.SoundSource.BLOCKS, 0.6f, 1.1f);
        }
    }
}
