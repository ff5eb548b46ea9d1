package com.dalretia.mod.island;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.SuitcaseTabletItem;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Island software versions (1-5) and what each of them unlocks.
 */
public final class Software {
    public static final int MIN = 1;
    public static final int MAX = 5;
    /** Version assumed for a position in the island dimension that no island claims. */
    public static final int LEGACY = 3;
    public static final int ACTIVITY_TICKS = 600;
    public static final int ACTIVITY_COOLDOWN = 200;

    private Software() {}

    /** Ticks a download of version {@code to} takes. */
    public static int updateTicks(int to) {
        // 20 ticks per second, so v2 takes 1 hour, v3 1.5 hours, v4 2 hours, and v5 3 hours.
        return switch (to) {
            case 2 -> 72000;
            case 3 -> 108000;
            case 4 -> 144000;
            // Any other value, v1 included, takes the longest time.
            default -> 216000;
        };
    }

    /** Box cap at this version, never above the configured maximum. */
    public static int boxCeiling(int v) {
        int c = switch (v) {
            case 1 -> 50;
            case 2 -> 200;
            case 3 -> 400;
            case 4 -> 700;
            // v5 and any unlisted value are limited only by the config.
            default -> Integer.MAX_VALUE;
        };
        // The config is the absolute ceiling.
        return Math.min(c, SuitcaseConfig.maxBoxCap());
    }

    /** Highest card level that takes effect at this version. */
    public static int cardCeiling(int v) {
        // Everything below 4, including v1 and 0, gets 30. cards() separately keeps cards shut
        // below v2.
        return v >= 5 ? CardPower.MAX : v == 4 ? 40 : CardPower.FULL;
    }

    /** Fluid collection opens at v3. */
    public static boolean fluids(int v) { return v >= 3; }

    /** The magnet opens at v4. */
    public static boolean magnet(int v) { return v >= 4; }

    /** Cards open at v2. */
    public static boolean cards(int v) { return v >= 2; }

    /** The tablet opens at v2. */
    public static boolean tablet(int v) { return v >= 2; }
    /** Tablet use anywhere in the world: v3. */
    public static boolean tabletAnywhere(int v) { return v >= 3; }

    /** The weather lock: v4. */
    public static boolean weatherLock(int v) { return v >= 4; }

    /** Island power cap at this version (clamped to 1-5). */
    public static int powerCap(int v) {
        // Unlike boxCeiling, the version is clamped first, so 0 acts as 1 and 9 acts as 5.
        return switch (Math.max(MIN, Math.min(MAX, v))) {
            case 1 -> 200;
            case 2 -> 400;
            case 3 -> 800;
            case 4 -> 1200;
            default -> 2000;
        };
    }

    /** Ticks as "m:ss" or "h:mm:ss", 20 ticks to the second. */
    public static String clock(int ticks) {
        // Negative input shows as 0:00. 1230 ticks gives "1:01" and 72000 gives "1:00:00".
        int s = Math.max(0, ticks) / 20;
        int h = s / 3600, m = (s / 60) % 60, sec = s % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, sec)
                : String.format("%d:%02d", m, sec);
    }

    /** A human line for what this version unlocks. */
    public static String opens(int v) {
        // This text must track the version gates in this class and the card ceilings.
        return switch (v) {
            case 1 -> "the console and the basic rules";
            case 2 -> "cards up to level 30, the Suitcase Tablet on the island, the crafting table as a station";
            case 3 -> "the tablet anywhere in the world, fluids, furnaces as stations";
            case 4 -> "cards up to level 40, the weather lock, the magnet, smithing, anvil, stonecutter";
            default -> "cards up to level 50, any block's own screen as a station: everything";
        };
    }

    /** Software of a resolved island; MAX when there is none. */
    public static int of(@Nullable IslandRegistry.Island island) {
        // A missing island means no restrictions.
        return island == null ? MAX : island.software;
    }

    /**
     * Software at a bound computer position; MAX when the island dimension
     * is not available.
     */
    public static int at(MinecraftServer server, BlockPos computer) {
        // Returns MAX while the island dimension is not loaded.
        ServerLevel island = server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        return island == null ? MAX : at(island, computer);
    }

    /**
     * Software of the island around a position: MAX outside the island
     * dimension, LEGACY where no island claims the position.
     */
    public static int at(@Nullable Level level, BlockPos pos) {
        if (level == null || !level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return MAX;
        IslandRegistry.Island island = IslandRegistry.at(level, pos);
        // Unclaimed positions get LEGACY, the same 3 that old saves without a software entry load
        // with.
        return island == null ? LEGACY : island.software;
    }

    /** Software of the island the tablet is bound to; 0 when it is unbound. */
    public static int ofTablet(MinecraftServer server, ItemStack tablet) {
        BlockPos computer = SuitcaseTabletItem.getBoundComputer(tablet);
        // 0 is below MIN, so every version check fails for an unbound tablet.
        return computer == null ? 0 : at(server, computer);
    }
}
