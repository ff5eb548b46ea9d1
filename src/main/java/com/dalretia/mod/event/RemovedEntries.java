package com.dalretia.mod.event;

import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Ignores missing-mapping warnings for items that were removed from the mod, by marking old references to them
 * {@linkplain MissingMappingsEvent.Mapping#ignore ignored}.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RemovedEntries {

    /** Bare registry ids (no namespace) removed from this mod — ignore any missing mapping for these, by exact id. */
    private static final Set<String> ITEMS = Set.of(
            "multipurpose_umbrella");

    /**
     * Only static handlers live here, so no instances are made.
     */
    private RemovedEntries() {}

    @SubscribeEvent
    public static void onMissing(MissingMappingsEvent event) {
        // Only mappings in this mod's namespace are visited, so other mods' missing entries are
        // untouched.
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, "dimension_suitcase")) {
            // The path is compared without its namespace, as an exact match against ITEMS.
            if (ITEMS.contains(mapping.getKey().m_135815_())) {
                mapping.ignore();
            }
        }
    }
}
