package com.dalretia.mod.island;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.worldgen.GeneratedIslandChunkGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-island records, keyed by island id, plus the plot allocator.
 */
public final class IslandRegistry extends SavedData {
    private static final String NAME = "dimension_suitcase_islands";
    /**
     * Plot centers sit 4096 blocks apart on both axes, so each plot owns a 4096-wide cell. The
     * largest radius, 1952, stays inside the half-width of 2048.
     */
    public static final int SPACING = 4096;

    /** Permission bits an ally can hold. */
    public enum Perm { BUILD, INTERACT, CONTAINERS, ENTITIES, SUITCASE, NETWORK,
        RULES;
        /**
         * Bits follow declaration order and ally masks are saved as raw ints, so new permissions
         * must go at the end. With seven entries ALL is 127 and DEFAULT_ALLY is 15.
         */
        public int bit() { return 1 << ordinal(); }
    }

    /** Every permission bit. */
    public static final int ALL = (1 << Perm.values().length) - 1;
    /** Permissions a newly added ally starts with. */
    public static final int DEFAULT_ALLY = Perm.BUILD.bit() | Perm.INTERACT.bit()
            | Perm.CONTAINERS.bit() | Perm.ENTITIES.bit();

    /** An ally's name and permission mask. */
    public static final class Member {
        public String name;
        public int perms;
        Member(String name, int perms) { this.name = name; this.perms = perms; }
        public boolean has(Perm p) { return (perms & p.bit()) != 0; }
    }

    public static final class Island {
        public final int id;
        public int plot;
        /** Null while the island has no owner. */
        @Nullable public UUID owner;
        /**
         * Empty while unowned. label() depends on this to leave out the name.
         */
        public String ownerName = "";
        /** Suitcase generation of the island; bumped by reissue. */
        public int gen;
        /** Card group 4 level; -1 means no card installed. */
        public int energy = -1;
        /** Card group 6 level; -1 means the configured base radius. */
        public int expansion = -1;
        /** The palette this island's plot generates with. */
        public int style = 1;
        /** Everyone besides the owner. */
        public final LinkedHashMap<UUID, Member> allies = new LinkedHashMap<>();
        /** Anchor dimension and position. */
        @Nullable public ResourceKey<Level> anchorDim;
        @Nullable public BlockPos anchorPos;
        /** Stash dimension and position. */
        @Nullable public ResourceKey<Level> stashDim;
        @Nullable public BlockPos stashPos;
        /** Position of the placed computer. */
        @Nullable public BlockPos computer;
        /** Idle seconds before auto-close; -1 falls back to the config default. */
        public int autoCloseSeconds = -1;
        /** Whether the house has been placed on this plot. */
        public boolean housePlaced;
        /** Installed software level (1-5). */
        public int software = Software.MIN;
        /** Version being downloaded and the ticks left to download it. */
        public int updateTo;
        public int updateLeft;
        /** Install in progress: the target version, the ticks left, and who
         *  started it (nullable). */
        public int installTo;
        public int installLeft;
        /** Version set by the last finished install; 0 when none. */
        public int freshVersion;
        @Nullable public UUID installer;
        /** 0-100. */
        public int mood = 60;
        /** Stored island energy, capped by powerCap. */
        public float power;
        public int sleep;

        /** A download is still counting down. */
        public boolean updating() { return updateTo > 0 && updateLeft > 0; }
        /** Download finished, waiting to be installed. */
        public boolean updateReady() { return updateTo > 0 && updateLeft <= 0; }

        /**
         * New islands get style 1. Saves without a style entry load with style 0.
         */
        Island(int id, int plot) { this.id = id; this.plot = plot; }

        public BlockPos center() { return plotCenter(plot); }

        /**
         * False while the island has no owner. `who` must not be null.
         */
        public boolean isOwner(UUID who) { return who.equals(owner); }

        /** Per-island auto-close, falling back to the pack default when unset. */
        public int autoClose() {
            return autoCloseSeconds < 0 ? SuitcaseConfig.autoCloseSeconds() : autoCloseSeconds;
        }

        /** "#3 (Name)" or just "#3" when nobody lives here yet. */
        public String label() {
            // Island 3 owned by Steve gives "#3 (Steve)".
            return "#" + id + (ownerName.isEmpty() ? "" : " (" + ownerName + ")");
        }
    }

    /**
     * Insertion order is kept, so islands save and list in creation order. byPlot is the reverse
     * index and must change together with any plot assignment.
     */
    private final Map<Integer, Island> islands = new LinkedHashMap<>();
    private final Map<Integer, Integer> byPlot = new HashMap<>();
    /**
     * Both counters only grow and are saved, so ids are never reused after a reload.
     */
    private int nextId;
    private int nextPlot;

    public static IslandRegistry get(MinecraftServer server) {
        // A single registry per server, stored under NAME.
        return server.m_129783_().m_8895_()
                .m_164861_(IslandRegistry::load, IslandRegistry::new, NAME);
    }

    @Nullable public Island get(int id) { return islands.get(id); }
    public Collection<Island> all() { return islands.values(); }

    /** New island on the next free plot, owned by `owner` if given. */
    public Island create(@Nullable ServerPlayer owner) {
        while (byPlot.containsKey(nextPlot)) nextPlot++;
        // The loop above skips plots already claimed through moveToPlot, which can take plots
        // ahead of nextPlot.
        Island island = new Island(nextId++, nextPlot++);
        island.style = 1;
        GeneratedIslandChunkGenerator
                .setPlotStyle(island.plot, island.style);
        // The owner is set before the island is registered.
        if (owner != null) setOwner(island, owner.m_20148_(), owner.m_36316_().getName());
        islands.put(island.id, island);
        byPlot.put(island.plot, island.id);
        m_77762_();
        return island;
    }

    /**
     * Set the card level of group 4 (energy) or group 6 (expansion); other
     * groups are ignored. Stored power is clamped to the new cap right away.
     */
    public void setCard(Island island, int group, int level) {
        if (group == CardPower.ENERGY) island.energy = level;
        else if (group == CardPower.EXPANSION) island.expansion = level;
        else return; // other card groups have no island effect
        // Raising the cap never adds power. Lowering it drops any excess at once.
        if (island.power > powerCap(island)) island.power = powerCap(island); // only ever lowers stored power
        m_77762_();
    }

    /**
     * The card level actually in effect: held back by the card ceiling of the
     * installed software. -1 when no card is installed.
     */
    public static int working(Island island, int raw) {
        // A card above the ceiling still works, but only at the ceiling. At software 3, a level 45
        // card acts as 30.
        if (raw < 0) return -1;
        return Math.min(raw, Software.cardCeiling(Software.of(island)));
    }

    /** The energy cap actually in force: the software's cap times the energy
     *  card's factor. */
    public static float powerCap(Island island) {
        // Both factors depend on the installed software, so an install or setSoftware can change
        // the cap without touching stored power.
        return Software.powerCap(Software.of(island)) * CardPower.energyCap(working(island, island.energy));
    }

    /** The island's radius in blocks. Unset expansion means the configured base radius. */
    public static double radius(@Nullable Island island) {
        double base = SuitcaseConfig.islandRadius();
        // The expansion card is limited by the software ceiling before the radius is worked out.
        int lv = island == null ? -1 : working(island, island.expansion);
        return lv < 0 ? base : radiusAt(lv);
    }

    /** Linear from base + 160 at level 0 to 1952 at level 50. */
    public static double radiusAt(int expansionLevel) {
        double base = SuitcaseConfig.islandRadius();
        double max = 1952;
        // If base + 160 already reaches 1952, every level gives 1952.
        if (base + 160 >= max) return max;
        // Levels above 50 act as 50. With base 64, level 25 gives 224 + 1728 * 25 / 50 = 1088.
        return base + 160 + (max - base - 160) * Math.min(expansionLevel, CardPower.MAX) / CardPower.MAX;
    }

    /** Bumps the island's suitcase generation and returns the new value. */
    public int reissue(Island island) {
        island.gen++;
        m_77762_();
        return island.gen;
    }

    public void setOwnerName(Island island, String name) {
        // Null, empty or unchanged names are ignored and leave the save untouched.
        if (name != null && !name.isEmpty() && !name.equals(island.ownerName)) {
            island.ownerName = name;
            m_77762_();
        }
    }

    public void setOwner(Island island, UUID owner, String name) {
        island.owner = owner;
        island.ownerName = name;
        island.allies.remove(owner); // owner is never also an ally
        m_77762_();
    }

    /** Hand the island over: the outgoing owner stays on as an ally with
     *  every permission. */
    public void transfer(Island island, UUID to, String name) {
        UUID old = island.owner;
        String oldName = island.ownerName;
        setOwner(island, to, name);
        // setOwner has already dropped the new owner from the allies. The old owner is then
        // re-added with ALL, unless ownership passes to the same player.
        if (old != null && !old.equals(to)) island.allies.put(old, new Member(oldName, ALL));
        m_77762_();
    }

    public void addAlly(Island island, UUID who, String name) {
        if (who.equals(island.owner)) return;
        // Re-adding an existing ally keeps their current permissions.
        island.allies.putIfAbsent(who, new Member(name, DEFAULT_ALLY));
        m_77762_();
    }

    public void removeAlly(Island island, UUID who) {
        if (island.allies.remove(who) != null) m_77762_();
    }

    public void setPerms(Island island, UUID who, int perms) {
        Member m = island.allies.get(who);
        if (m == null) return;
        // Unknown bits are dropped, so stored masks never exceed ALL.
        m.perms = perms & ALL;
        m_77762_();
    }

    public void setAnchor(Island island, @Nullable ResourceKey<Level> dim, @Nullable BlockPos pos) {
        island.anchorDim = dim;
        island.anchorPos = pos == null ? null : pos.m_7949_();
        m_77762_();
    }

    /** Set or clear the placed computer's position. */
    public void setComputer(Island island, @Nullable BlockPos pos) {
        island.computer = pos == null ? null : pos.m_7949_();
        m_77762_();
    }

    public void setAutoClose(Island island, int seconds) { island.autoCloseSeconds = seconds; m_77762_(); }

    /** Records that the house has been placed. */
    public void markHouse(Island island) {
        island.housePlaced = true;
        m_77762_();
    }

    /** Start downloading the next software version. Refused at the top
     *  version or while a download is pending. */
    public boolean startUpdate(Island island) {
        // Only the next version can be downloaded. A finished download that has not been installed
        // also blocks a new one.
        if (island.software >= Software.MAX || island.updateTo > 0) return false;
        island.updateTo = island.software + 1;
        island.updateLeft = Software.updateTicks(island.updateTo);
        m_77762_();
        return true;
    }

    public boolean creditUpdate(Island island, int ticks) {
        if (!island.updating()) return false;
        island.updateLeft = Math.max(0, island.updateLeft - ticks);
        m_77762_();
        // True on the call that finishes the download. Later calls return false because updating()
        // no longer holds.
        return island.updateLeft == 0;
    }

    /**
     * Begin installing version {@code to}. Refused while another install is
     * running or when {@code to} is not above the current version or beyond
     * the top version.
     */
    public boolean startInstall(Island island, int to, @Nullable UUID who, boolean instant) {
        // Installs can skip versions, unlike downloads.
        if (island.installTo > 0 || to <= island.software || to > Software.MAX) return false;
        island.installTo = to;
        // An instant install finishes on the next tickInstall call, even one that credits 0 ticks.
        island.installLeft = instant ? 0 : SuitcaseConfig.installSeconds() * 20;
        island.installer = who;
        // An install to this version or past it cancels the pending download.
        if (island.updateTo > 0 && island.updateTo <= to) { island.updateTo = 0; island.updateLeft = 0; }
        m_77762_();
        return true;
    }

    /** Credit install time; on finish the island runs the new version.
     *  Returns the version installed on this call, or 0. */
    public int tickInstall(Island island, int ticks) {
        if (island.installTo <= 0) return 0;
        island.installLeft = Math.max(0, island.installLeft - ticks);
        m_77762_();
        if (island.installLeft > 0) return 0;
        // Never lowers the version, even if the target is below the current one.
        island.software = Math.min(Software.MAX, Math.max(island.software, island.installTo));
        island.freshVersion = island.software;
        island.installTo = 0;
        return island.software;
    }

    /** Apply a finished download. */
    public boolean install(Island island) {
        if (!island.updateReady()) return false;
        // Does not touch a running install. installTo/installLeft continue on their own.
        island.software = Math.min(Software.MAX, island.updateTo);
        island.updateTo = 0;
        island.updateLeft = 0;
        m_77762_();
        return true;
    }

    /** Force the software level (clamped 1-5) and clear any pending download or install. */
    public void setSoftware(Island island, int version) {
        // Out-of-range input is clamped. 0 gives 1 and 9 gives 5.
        island.software = Math.max(Software.MIN, Math.min(Software.MAX, version));
        island.updateTo = 0;
        island.updateLeft = 0;
        island.installTo = 0;
        island.installLeft = 0;
        island.freshVersion = 0;
        m_77762_();
    }

    /** Set the mood (clamped 0-100). */
    public void setMood(Island island, int mood) {
        int m = Math.max(0, Math.min(100, mood));
        // Only a real change marks the save.
        if (m != island.mood) { island.mood = m; m_77762_(); }
    }

    /** Set or clear the stash location. */
    public void setStash(Island island, @Nullable ResourceKey<Level> dim, @Nullable BlockPos pos) {
        island.stashDim = dim;
        island.stashPos = pos == null ? null : pos.m_7949_();
        m_77762_();
    }

    public void setSleep(Island island, int sleep) {
        if (island.sleep != sleep) { island.sleep = sleep; m_77762_(); }
    }

    /** Charge the island's battery (clamped to the cap). Returns what was banked. */
    public float addPower(Island island, float amount) {
        float cap = powerCap(island);
        float before = island.power;
        // A negative amount drains power but never below 0. For example, cap 800, power 790,
        // amount 20 banks 10.
        island.power = Math.max(0f, Math.min(cap, island.power + amount));
        if (island.power != before) m_77762_();
        // Negative when power was drained.
        return island.power - before;
    }

    /** Spend from the island's battery (never below zero). Returns what was drawn. */
    public float takePower(Island island, float amount) {
        // Negative requests draw nothing. A request larger than the stored power draws only what
        // is there.
        float got = Math.min(island.power, Math.max(0f, amount));
        if (got > 0f) { island.power -= got; m_77762_(); }
        return got;
    }

    /**
     * Move an island onto another plot. Refused while another island already
     * sits there.
     */
    public boolean moveToPlot(Island island, int plot) {
        Integer there = byPlot.get(plot);
        // Moving onto the island's own plot is allowed.
        if (there != null && there != island.id) return false;
        byPlot.remove(island.plot);
        island.plot = plot;
        byPlot.put(plot, island.id);
        GeneratedIslandChunkGenerator.setPlotStyle(plot, island.style); // keeps its own palette
        island.computer = null;
        // The target plot is treated as already having a house, unlike moveToFreshPlot.
        island.housePlaced = true;
        m_77762_();
        return true;
    }

    /**
     * Move an island onto the next free plot, with the default palette, no
     * computer and no house.
     */
    public void moveToFreshPlot(Island island) {
        // The old plot is freed first. If it lies at or past nextPlot, the island can land on it
        // again.
        byPlot.remove(island.plot);
        while (byPlot.containsKey(nextPlot)) nextPlot++;
        island.plot = nextPlot++;
        byPlot.put(island.plot, island.id);
        island.style = 1;
        GeneratedIslandChunkGenerator.setPlotStyle(island.plot, island.style);
        island.computer = null;
        island.housePlaced = false;
        m_77762_();
    }

    /** Which island a position in the island dimension belongs to, if any. */
    @Nullable
    public Island at(BlockPos pos) {
        Integer id = byPlot.get(plotAt(pos.m_123341_(), pos.m_123343_()));
        return id == null ? null : islands.get(id);
    }

    /** Island under `pos`, or null unless `level` is the server's island dimension. */
    @Nullable
    public static Island at(Level level, BlockPos pos) {
        // Other dimensions, and client levels, never resolve to an island.
        if (level instanceof ServerLevel sl
                && level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            return get(sl.m_7654_()).at(pos);
        }
        return null;
    }

    /** World position of a plot's center on the spiral. */
    public static BlockPos plotCenter(int plot) {
        int[] c = spiral(plot);
        return new BlockPos(c[0] * SPACING, 0, c[1] * SPACING);
    }

    /** Inverse spiral: which plot a world position falls in. */
    public static int plotAt(int x, int z) {
        // Rounds to the nearest cell. Math.round moves .5 up, so plot 0 covers x from -2048 to
        // 2047.
        return spiralIndex(Math.round(x / (float) SPACING), Math.round(z / (float) SPACING));
    }

    /** Horizontal distance from the center of the plot this position falls in. */
    public static double distanceFromCenter(BlockPos pos) {
        BlockPos c = plotCenter(plotAt(pos.m_123341_(), pos.m_123343_()));
        // The +0.5 measures from the block's center. Block (0, y, 0) is about 0.707 from plot 0's
        // center.
        double dx = pos.m_123341_() + 0.5 - c.m_123341_();
        double dz = pos.m_123343_() + 0.5 - c.m_123343_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Plot index to (x, z) grid cell: a square spiral from the origin. */
    static int[] spiral(int n) {
        if (n <= 0) return new int[]{0, 0};
        // Ring k holds the 8k cells with indices (2k-1)^2 through (2k+1)^2 - 1. The loops below
        // correct floating-point error in the estimate.
        int k = (int) Math.ceil((Math.sqrt(n + 1) - 1) / 2); // ring number
        while ((2 * k - 1) * (2 * k - 1) > n) k--;           // settle on it
        while ((2 * k + 1) * (2 * k + 1) <= n) k++;
        int m = n - (2 * k - 1) * (2 * k - 1);               // walk the ring
        // Each ring starts just above the bottom-right corner and walks counterclockwise. Plot 1
        // is (1, 0), plot 9 is (2, -1), and plot 2 is (1, 1).
        if (m < 2 * k) return new int[]{k, -k + 1 + m};
        if (m < 4 * k) return new int[]{k - 1 - (m - 2 * k), k};
        if (m < 6 * k) return new int[]{-k, k - 1 - (m - 4 * k)};
        return new int[]{-k + 1 + (m - 6 * k), -k};
    }

    /** (x, z) grid cell back to its plot index. */
    static int spiralIndex(int x, int z) {
        // This must stay the exact inverse of spiral(). spiralIndex(2, -1) is 9 + (-1) + 2 - 1 =
        // 9.
        int k = Math.max(Math.abs(x), Math.abs(z));
        if (k == 0) return 0;
        int base = (2 * k - 1) * (2 * k - 1);
        // Each branch is one side of the ring, taken in the same order spiral() walks it.
        if (x == k && z > -k) return base + z + k - 1;
        if (z == k && x < k) return base + 3 * k - 1 - x;
        if (x == -k && z < k) return base + 5 * k - 1 - z;
        return base + 7 * k - 1 + x;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("nextId", nextId);
        tag.m_128405_("nextPlot", nextPlot);
        ListTag list = new ListTag();
        for (Island i : islands.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("id", i.id);
            t.m_128405_("plot", i.plot);
            // Optional fields are left out when unset, so load() can restore their defaults (-1 or
            // null).
            if (i.owner != null) t.m_128362_("owner", i.owner);
            t.m_128359_("ownerName", i.ownerName);
            if (i.gen > 0) t.m_128405_("suitcaseGen", i.gen);
            t.m_128405_("style", i.style);
            if (i.energy >= 0) t.m_128405_("energyCard", i.energy);
            if (i.expansion >= 0) t.m_128405_("expansionCard", i.expansion);
            ListTag allies = new ListTag();
            for (Map.Entry<UUID, Member> e : i.allies.entrySet()) {
                CompoundTag a = new CompoundTag();
                a.m_128362_("id", e.getKey());
                a.m_128359_("name", e.getValue().name);
                a.m_128405_("perms", e.getValue().perms);
                allies.add(a);
            }
            t.m_128365_("allies", allies);
            // Anchor and stash are only saved when both dimension and position are set.
            if (i.anchorDim != null && i.anchorPos != null) {
                t.m_128359_("anchorDim", i.anchorDim.m_135782_().toString());
                t.m_128356_("anchorPos", i.anchorPos.m_121878_());
            }
            if (i.stashDim != null && i.stashPos != null) {
                t.m_128359_("stashDim", i.stashDim.m_135782_().toString());
                t.m_128356_("stashPos", i.stashPos.m_121878_());
            }
            if (i.computer != null) t.m_128356_("computer", i.computer.m_121878_());
            t.m_128405_("autoClose", i.autoCloseSeconds);
            t.m_128379_("house", i.housePlaced);
            t.m_128405_("software", i.software);
            t.m_128405_("updateTo", i.updateTo);
            t.m_128405_("updateLeft", i.updateLeft);
            t.m_128405_("installTo", i.installTo);
            t.m_128405_("installLeft", i.installLeft);
            t.m_128405_("freshVersion", i.freshVersion);
            if (i.installer != null) t.m_128362_("installer", i.installer);
            t.m_128405_("mood", i.mood);
            t.m_128350_("power", i.power);
            t.m_128405_("sleep", i.sleep);
            list.add(t);
        }
        tag.m_128365_("islands", list);
        return tag;
    }

    public static IslandRegistry load(CompoundTag tag) {
        IslandRegistry r = new IslandRegistry();
        // Missing counters load as 0. create's free-plot loop then skips any plots that islands
        // still hold.
        r.nextId = tag.m_128451_("nextId");
        r.nextPlot = tag.m_128451_("nextPlot");
        for (Tag raw : tag.m_128437_("islands", 10)) {
            CompoundTag t = (CompoundTag) raw;
            Island i = new Island(t.m_128451_("id"), t.m_128451_("plot"));
            if (t.m_128403_("owner")) i.owner = t.m_128342_("owner");
            i.ownerName = t.m_128461_("ownerName");
            i.gen = t.m_128451_("suitcaseGen");
            // A missing style loads as 0, not the 1 that new islands get.
            i.style = t.m_128441_("style") ? t.m_128451_("style") : 0;
            GeneratedIslandChunkGenerator.setPlotStyle(i.plot, i.style);
            i.energy = t.m_128441_("energyCard") ? t.m_128451_("energyCard") : -1;
            i.expansion = t.m_128441_("expansionCard") ? t.m_128451_("expansionCard") : -1;
            for (Tag a : t.m_128437_("allies", 10)) {
                CompoundTag at = (CompoundTag) a;
                i.allies.put(at.m_128342_("id"), new Member(at.m_128461_("name"), at.m_128451_("perms")));
            }
            if (t.m_128441_("anchorDim")) {
                ResourceLocation rl = ResourceLocation.m_135820_(t.m_128461_("anchorDim"));
                // If the dimension name does not parse, the position is not read either, so the
                // pair stays null together.
                if (rl != null) {
                    i.anchorDim = ResourceKey.m_135785_(Registries.f_256858_, rl);
                    i.anchorPos = BlockPos.m_122022_(t.m_128454_("anchorPos"));
                }
            }
            if (t.m_128441_("stashDim")) {
                ResourceLocation rl = ResourceLocation.m_135820_(t.m_128461_("stashDim"));
                if (rl != null) {
                    i.stashDim = ResourceKey.m_135785_(Registries.f_256858_, rl);
                    i.stashPos = BlockPos.m_122022_(t.m_128454_("stashPos"));
                }
            }
            if (t.m_128441_("computer")) i.computer = BlockPos.m_122022_(t.m_128454_("computer"));
            i.autoCloseSeconds = t.m_128441_("autoClose") ? t.m_128451_("autoClose") : -1;
            i.housePlaced = t.m_128471_("house");
            // Saves without a software entry load as version 3.
            i.software = t.m_128441_("software") ? Math.max(Software.MIN, Math.min(Software.MAX, t.m_128451_("software"))) : Software.LEGACY;
            i.updateTo = t.m_128451_("updateTo");
            i.updateLeft = t.m_128451_("updateLeft");
            i.installTo = t.m_128451_("installTo");
            i.installLeft = t.m_128451_("installLeft");
            i.freshVersion = t.m_128451_("freshVersion");
            if (t.m_128403_("installer")) i.installer = t.m_128342_("installer");
            // Missing mood loads as 60. Stored values are clamped into 0-100.
            i.mood = t.m_128441_("mood") ? Math.max(0, Math.min(100, t.m_128451_("mood"))) : 60;
            i.power = t.m_128457_("power");
            i.sleep = t.m_128451_("sleep");
            r.islands.put(i.id, i);
            r.byPlot.put(i.plot, i.id);
        }
        return r;
    }

    public static final int INSTALL_TICKS = 1200;
}
