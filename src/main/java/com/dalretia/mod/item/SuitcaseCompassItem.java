package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The Suitcase Compass — points at suitcase carriers and suitcase blocks.
 * Carriers beat placed blocks; if neither is found, the needle spins.
 *
 * The stored target remembers its dimension, and only counts while the
 * holder is in that same dimension.
 */
public class SuitcaseCompassItem extends Item {

    /**
     * These keys live on the stack's own tag, so renaming one orphans the targets already saved on
     * existing compasses. TargetDim holds the dimension id as a string and is matched by string
     * equality in hasTarget.
     */
    private static final String K_HAS = "HasTarget";
    private static final String K_X = "TargetX";
    private static final String K_Y = "TargetY";
    private static final String K_Z = "TargetZ";
    private static final String K_DIM = "TargetDim";
    /** "player" or "block" — what the compass last pointed at, for tooltips. */
    private static final String K_KIND = "TargetKind";

    /** Ticks between rescans. */
    private static final int REFRESH_TICKS = 10;

    /** Maximum range for tracking a carrier. */
    private static final double CARRIER_RANGE = 256d;

    public SuitcaseCompassItem(Properties properties) {
        super(properties);
    }

    //  ========************  MEMORY / QUERIES  ========************

    /** True only if a target is remembered for this level's dimension. */
    public static boolean hasTarget(ItemStack stack, Level level) {
        // With no tag, or HasTarget false, there is no target. A null level skips the dimension
        // check, so any stored target counts.
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128471_(K_HAS)) return false;
        // Targets in another dimension don't count.
        return level == null || level.m_46472_().m_135782_().toString()
                .equals(tag.m_128461_(K_DIM));
    }

    /**
     * These read the stored values without checking HasTarget or the dimension, so callers should
     * check hasTarget first.
     */
    public static double targetX(ItemStack stack) {
        return stack.m_41784_().m_128459_(K_X);
    }

    public static double targetZ(ItemStack stack) {
        return stack.m_41784_().m_128459_(K_Z);
    }

    /** True when the compass is currently pointing at a carrier. */
    public static boolean pointsAtPlayer(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && "player".equals(tag.m_128461_(K_KIND));
    }

    //  ========************  TICK  ========************

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity,
                              int slot, boolean selected) {
        // Only a ServerLevel gets past here, and only there is the target rewritten.
        if (level.f_46443_
                || !(level instanceof ServerLevel server)) return;
        // Keyed on the level's counter rather than the stack, so every compass in the level
        // rescans on the same ticks: 0, 10, 20 and so on.
        if (level.m_46467_() % REFRESH_TICKS != 0) return;
        // A stack held by anything other than a player keeps its last target unchanged.
        if (!(entity instanceof Player holder)) return;

        // Carriers first: a suitcase in motion always beats one at rest.
        Player carrier = nearestCarrier(server, holder);
        if (carrier != null) {
            // The carrier's live position is stored, so the needle follows them, refreshed every
            // 10 ticks.
            writeTarget(stack, server,
                    carrier.m_20185_(), carrier.m_20186_(), carrier.m_20189_(), "player");
            return;
        }

        // Otherwise the nearest island anchor in this dimension, preferring
        // islands the holder belongs to. Unloaded anchors are trusted as-is.
        BlockPos best = null;
        // bestMine starts false, so the first member island found beats any nearer non-member
        // island.
        boolean bestMine = false;
        double bestDist = Double.MAX_VALUE;
        for (IslandRegistry.Island island :
                IslandRegistry.get(server.m_7654_()).all()) {
            BlockPos pos = island.anchorPos;
            // Anchors without a position, or in another dimension, never count.
            if (pos == null
                    || !server.m_46472_().equals(island.anchorDim)) continue;
            // The block is only checked when m_46749_ accepts the position. A loaded anchor that
            // no longer holds the portal block is skipped.
            if (server.m_46749_(pos)
                    && !server.m_8055_(pos).m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())) continue;
            boolean mine = IslandAccess.isMember(holder, island);
            double distance = pos.m_203193_(holder.m_20182_());
            // Membership wins over distance. Within the same membership the nearer anchor wins,
            // and on an exact tie the one found first stays.
            if ((mine && !bestMine)
                    || (mine == bestMine && distance < bestDist)) {
                best = pos; bestMine = mine; bestDist = distance;
            }
        }
        if (best != null) {
            // The +0.5 aims at the block centre, so an anchor at (10, 64, -3) becomes (10.5, 64.5,
            // -2.5).
            writeTarget(stack, server, best.m_123341_() + 0.5,
                    best.m_123342_() + 0.5, best.m_123343_() + 0.5, "block");
            return;
        }

        // Fall back to the saved portal position, if it is still standing.
        SuitcaseEvents.PortalData data = SuitcaseEvents.PortalData.get(server);
        BlockPos placed = data.getPortalPos();
        // Unlike island anchors, the saved portal is used only when its position is accepted by
        // m_46749_ and still holds the portal block.
        if (data.hasSavedPortal() && placed != null
                && server.m_46749_(placed)
                && server.m_8055_(placed)
                        .m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())) {
            writeTarget(stack, server, placed.m_123341_() + 0.5,
                    placed.m_123342_() + 0.5, placed.m_123343_() + 0.5, "block");
            return;
        }

        // Nothing left in the world for us to find. The needle spins.
        clearTarget(stack);
    }

    @Nullable
    private static Player nearestCarrier(ServerLevel level, Player self) {
        Player best = null;
        // The start value is the squared range, so candidates are compared as squared values;
        // anyone beyond 256 blocks is never picked.
        double bestDist = CARRIER_RANGE * CARRIER_RANGE;
        // Only players in this level are scanned, so carriers in other dimensions never count.
        for (ServerPlayer other : level.m_6907_()) {
            // The holder never targets themselves, even while carrying a suitcase.
            if (other != self && !other.m_5833_() && carriesSuitcase(other)) {
                double d = other.m_20280_(self);
                if (d < bestDist) { best = other; bestDist = d; }
            }
        }
        return best;
    }

    private static boolean carriesSuitcase(Player player) {
        Inventory inv = player.m_150109_();
        // Every inventory slot is checked; one suitcase anywhere is enough.
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (inv.m_8020_(i).m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())) return true;
        }
        return false;
    }

    private static void writeTarget(ItemStack stack, Level level,
                                    double x, double y, double z, String kind) {
        // The dimension is written with every target so hasTarget can reject it once the holder
        // changes dimension.
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(K_HAS, true);
        tag.m_128347_(K_X, x);
        tag.m_128347_(K_Y, y);
        tag.m_128347_(K_Z, z);
        tag.m_128359_(K_DIM, level.m_46472_().m_135782_().toString());
        tag.m_128359_(K_KIND, kind);
    }

    private static void clearTarget(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // With nothing to clear this returns without creating a tag. The coordinates and dimension
        // stay stored; only the flag and kind change, so pointsAtPlayer turns false.
        if (tag == null || !tag.m_128471_(K_HAS)) return;
        tag.m_128379_(K_HAS, false);
        tag.m_128473_(K_KIND);
    }

    //  ========************  MISC  ========************

    @Override
    public boolean m_5812_(ItemStack stack) {
        // This ignores the dimension, unlike hasTarget, so a target stored for another dimension
        // still counts here.
        return stack.m_41783_() != null && stack.m_41783_().m_128471_(K_HAS);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("A needle that only cares about suitcases.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237119_());
        // With a null level, any stored target shows as tracking here.
        if (hasTarget(stack, level)) {
            tooltip.add(pointsAtPlayer(stack)
                    ? Component.m_237113_("§bTracking a carrier")
                    : Component.m_237113_("§bTracking a placed suitcase"));
        } else {
            tooltip.add(Component.m_237113_("§8Spinning — nothing to point at"));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }
}
