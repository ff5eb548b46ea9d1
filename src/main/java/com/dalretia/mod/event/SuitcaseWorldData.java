/*
 * Persists two one-shot world flags, whether the starter portal has been granted and whether the
 * starter camp has been placed. It is stored as saved data on the overworld, so every dimension
 * reads the same values and they survive restarts.
 */
package com.dalretia.mod.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * One-time world-level facts that must survive restarts.
 */
public class SuitcaseWorldData extends SavedData {
    private static final String NAME = "dimension_suitcase_world";

    private boolean starterPortalGranted = false;
    private boolean starterCampPlaced = false;

    public boolean isStarterPortalGranted() { return starterPortalGranted; }

    public boolean isStarterCampPlaced() { return starterCampPlaced; }

    public void markStarterCampPlaced() {
        starterCampPlaced = true;
        // Marks the saved data dirty, so the new flag is written on the next save instead of being
        // lost.
        m_77762_();
    }

    public void markStarterPortalGranted() {
        starterPortalGranted = true;
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("starterPortalGranted", starterPortalGranted);
        tag.m_128379_("starterCampPlaced", starterCampPlaced);
        return tag;
    }

    /**
     * Keys missing from a fresh or older tag read back as false, so both steps count as not yet
     * done.
     */
    public static SuitcaseWorldData load(CompoundTag tag) {
        SuitcaseWorldData data = new SuitcaseWorldData();
        data.starterPortalGranted = tag.m_128471_("starterPortalGranted");
        data.starterCampPlaced = tag.m_128471_("starterCampPlaced");
        return data;
    }

    /** One instance per world, stored with the overworld. */
    public static SuitcaseWorldData get(ServerLevel anyLevel) {
        // Always resolving the overworld gives each dimension the same instance.
        ServerLevel overworld = anyLevel.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(SuitcaseWorldData::load, SuitcaseWorldData::new, NAME);
    }
}
