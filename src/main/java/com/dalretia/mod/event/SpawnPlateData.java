/*
 * Keeps a saved, insertion-ordered set of Spawn Plate positions for one level. add and remove mark
 * the data dirty only when the set actually changes, and valid drops loaded positions whose block
 * is gone. Positions persist as a long array that load reads back.
 */
package com.dalretia.mod.event;

import com.dalretia.mod.DalreTiaMod;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Per-island registry of placed Spawn Plates. */
public class SpawnPlateData extends SavedData {
    private static final String NAME = "dimension_suitcase_spawn_plates";
    private final Set<BlockPos> plates = new LinkedHashSet<>();

    /**
     * A position already in the set leaves it unchanged and doesn't mark the data dirty.
     */
    public void add(BlockPos pos) { if (plates.add(pos.m_7949_())) m_77762_(); }
    public void remove(BlockPos pos) { if (plates.remove(pos)) m_77762_(); }

    /** Plates that still hold a Spawn Plate block; plates in unloaded chunks are kept, loaded ones without the block are dropped. */
    public Set<BlockPos> valid(ServerLevel island) {
        Set<BlockPos> alive = new LinkedHashSet<>();
        boolean changed = false;
        // Loops over a copy because stale positions are removed from plates during the loop.
        for (BlockPos p : new LinkedHashSet<>(plates)) {
            if (!island.m_46749_(p)) { alive.add(p); continue; }
            if (island.m_8055_(p).m_60713_(DalreTiaMod.SUITCASE_SPAWN_PLATE.get())) alive.add(p);
            else { plates.remove(p); changed = true; }
        }
        if (changed) m_77762_();
        return alive;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        long[] arr = new long[plates.size()];
        int i = 0;
        // Each position packs into one long, which BlockPos.m_122022_ unpacks again in load.
        for (BlockPos p : plates) arr[i++] = p.m_121878_();
        tag.m_128388_("plates", arr);
        return tag;
    }

    public static SpawnPlateData load(CompoundTag tag) {
        SpawnPlateData d = new SpawnPlateData();
        // With no "plates" key this reads an empty array, giving an empty set.
        for (long l : tag.m_128467_("plates")) d.plates.add(BlockPos.m_122022_(l));
        return d;
    }

    public static SpawnPlateData get(ServerLevel island) {
        // Loads the stored data under NAME, or creates an empty set when none is stored.
        return island.m_8895_().m_164861_(SpawnPlateData::load, SpawnPlateData::new, NAME);
    }
}
