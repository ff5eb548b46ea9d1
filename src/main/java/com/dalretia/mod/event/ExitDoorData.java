package com.dalretia.mod.event;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.SuitcaseExitDoorBlock;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.worldgen.GeneratedIslandChunkGenerator;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data of the island dimension remembering where its suitcase exit
 * doors stand. Entries are re-validated whenever they are read;
 * {@link #discover} rescans an area and adopts any doors found there.
 */
public class ExitDoorData extends SavedData {

    /**
     * Storage key of this data. Renaming it leaves previously saved doors unread.
     */
    private static final String NAME = "dimension_suitcase_exit_doors";

    /** Default radius for a discovery scan. */
    public static final int DISCOVER_RADIUS = 48;
    /** Vertical scan band, as offsets from the plaza height. */
    private static final int SCAN_BELOW = -24;
    private static final int SCAN_ABOVE = 56;

    private final Set<BlockPos> doors = new LinkedHashSet<>();

    public void add(BlockPos pos) {
        // discover passes its reused MutableBlockPos cursor, and m_7949_ keeps the stored entry
        // from moving with it. The data is marked dirty only when the set changed.
        if (doors.add(pos.m_7949_())) m_77762_();
    }

    public void remove(BlockPos pos) {
        // BlockPos equality compares coordinates, so any position type with the same coordinates
        // matches a stored entry.
        if (doors.remove(pos)) m_77762_();
    }

    /**
     * The remembered doors, re-validated against the actual island: an entry
     * whose chunk is not loaded is kept on trust; one whose chunk is loaded must
     * still hold the door block, else it's dropped. Returns the surviving set.
     */
    public Set<BlockPos> valid(ServerLevel island) {
        Set<BlockPos> alive = new LinkedHashSet<>();
        boolean changed = false;
        // Iterates a copy because entries are removed from doors during the loop.
        for (BlockPos p : new LinkedHashSet<>(doors)) {
            // Blocks in unloaded chunks are never read, so such an entry survives unchecked.
            if (!island.m_46749_(p)) { alive.add(p); continue; }
            if (island.m_8055_(p).m_60713_(DalreTiaMod.SUITCASE_EXIT_DOOR.get())) {
                alive.add(p);
            } else {
                doors.remove(p);
                changed = true;
            }
        }
        if (changed) m_77762_();
        return alive;
    }

    public int count(ServerLevel island) { return valid(island).size(); }

    /** The number of doors whose position falls within a specific plot. */
    public int count(ServerLevel island, int plot) {
        // Each call runs valid() and may prune stale entries as a side effect.
        int n = 0;
        for (BlockPos p : valid(island)) {
            if (IslandRegistry.plotAt(p.m_123341_(), p.m_123343_()) == plot) n++;
        }
        return n;
    }

    /**
     * Scan the loaded chunks around the center, within a height band around the
     * plaza, and adopt the lower halves of any exit doors found there. Returns
     * the door count of the center's plot afterward.
     */
    public int discover(ServerLevel island, BlockPos center, int radius) {
        int plaza = GeneratedIslandChunkGenerator.plazaY(center.m_123341_(), center.m_123343_());
        // The band runs from plaza-24 to plaza+56, clamped to the level's height. Example: plaza
        // 64 scans y 40 to 120, 81 layers.
        int minY = Math.max(island.m_141937_(), plaza + SCAN_BELOW);
        int maxY = Math.min(island.m_151558_() - 1, plaza + SCAN_ABOVE);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int minX = center.m_123341_() - radius, maxX = center.m_123341_() + radius;
        int minZ = center.m_123343_() - radius, maxZ = center.m_123343_() + radius;
        // >> 4 is floor division by 16, so negative coordinates land in the right chunk: x -5
        // gives chunk -1, which covers -16 to -1.
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                // A whole chunk is skipped unless loaded, tested at its corner at plaza height.
                if (!island.m_46749_(cursor.m_122178_(cx << 4, plaza, cz << 4))) continue;
                // Each chunk's 16-block span is clipped to the scan square. Example: minX 52 in
                // chunk 3 (48 to 63) starts at 52.
                int x0 = Math.max(minX, cx << 4), x1 = Math.min(maxX, (cx << 4) + 15);
                int z0 = Math.max(minZ, cz << 4), z1 = Math.min(maxZ, (cz << 4) + 15);
                for (int x = x0; x <= x1; x++) {
                    for (int z = z0; z <= z1; z++) {
                        for (int y = minY; y <= maxY; y++) {
                            BlockState state = island.m_8055_(cursor.m_122178_(x, y, z));
                            // Only lower halves are adopted, so each two-block door becomes one
                            // entry.
                            if (state.m_60713_(DalreTiaMod.SUITCASE_EXIT_DOOR.get())
                                    && state.m_61143_(SuitcaseExitDoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                                add(cursor);
                            }
                        }
                    }
                }
            }
        }
        return count(island, IslandRegistry.plotAt(center.m_123341_(), center.m_123343_()));
    }

    // ------------------------------------------------------------------
    // Persistence
    // ------------------------------------------------------------------

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        long[] arr = new long[doors.size()];
        int i = 0;
        for (BlockPos p : doors) arr[i++] = p.m_121878_();
        tag.m_128388_("doors", arr);
        return tag;
    }

    public static ExitDoorData load(CompoundTag tag) {
        ExitDoorData d = new ExitDoorData();
        // Must stay the inverse of the m_121878_ packing in m_7176_.
        for (long l : tag.m_128467_("doors")) d.doors.add(BlockPos.m_122022_(l));
        return d;
    }

    public static ExitDoorData get(ServerLevel island) {
        return island.m_8895_().m_164861_(
                ExitDoorData::load, ExitDoorData::new, NAME);
    }
}
