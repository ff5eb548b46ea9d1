package com.dalretia.mod.island;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.item.CardPower;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * The biome of an island, chosen at its control computer with a Biome Card.
 * Biomes come in tiers (gentle, wild, everything else) that need a card of
 * growing level. Choosing rewrites the loaded chunks of the island's land at
 * once; the rest takes the biome as it loads.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class IslandBiomes {

    /**
     * The biome used when none is chosen or the chosen string gives no id.
     */
    public static final ResourceLocation OWN = new ResourceLocation(
            "dimension_suitcase", "island_biome");

    /** Vanilla biomes by tier; unlisted ones are in the top tier. */
    private static final Set<String> GENTLE = Set.of(
            "plains", "sunflower_plains", "forest", "flower_forest",
            "birch_forest", "meadow", "cherry_grove");
    private static final Set<String> WILD = Set.of(
            "desert", "savanna", "jungle", "bamboo_jungle", "sparse_jungle",
            "swamp", "mangrove_swamp", "taiga", "snowy_plains", "snowy_taiga",
            "dark_forest", "badlands", "mushroom_fields", "beach");

    private IslandBiomes() {}

    /** 0 gentle, 1 wild (card level 30), 2 everything else (card level 50). */
    public static int tier(ResourceLocation id) {
        if (!id.m_135827_().equals("minecraft")) {
            return 2; // modded biomes are always in the top tier
        }
        return GENTLE.contains(id.m_135815_()) ? 0
                : WILD.contains(id.m_135815_()) ? 1 : 2;
    }

    /**
     * The cache belongs to the registry access it was built from. Both fields are read and written
     * only under the class lock.
     */
    private static List<ResourceLocation> listed = List.of();
    private static RegistryAccess listedFor;

    /**
     * The selectable biomes, sorted by id: every overworld biome, plus the
     * vanilla ones below the top tier. Cached for one registry access and
     * recomputed when the server's registries change.
     */
    public static synchronized List<ResourceLocation> choices(RegistryAccess access) {
        // This compares identity, not equality, so any new registry access rebuilds the list.
        if (access == listedFor) {
            return listed;
        }
        // An unmodifiable copy is stored, so callers cannot change the cached list.
        listed = List.copyOf(list(access));
        listedFor = access;
        return listed;
    }

    private static List<ResourceLocation> list(RegistryAccess access) {
        var registry = access.m_175515_(Registries.f_256952_);
        List<ResourceLocation> out = new ArrayList<>();
        for (var entry : registry.m_6579_()) {
            ResourceLocation id = entry.getKey().m_135782_();
            boolean overworld = registry.m_203636_(entry.getKey())
                    .map(h -> h.m_203656_(BiomeTags.f_215817_)).orElse(false);
            // Vanilla biomes of the two lower tiers are offered even when they are not overworld
            // biomes.
            if (overworld || (id.m_135827_().equals("minecraft") && tier(id) < 2)) {
                out.add(id);
            }
        }
        // Sorted by the full id string. The index passed to choose refers to this order.
        out.sort((a, b) -> a.toString().compareTo(b.toString()));
        return out;
    }

    /** The biome the island wants at the moment (the mod's own island biome if none). */
    public static ResourceLocation wanted(IslandControlData rules) {
        String chosen = rules.getBiome();
        // An empty choice, or one that yields no id, falls back to OWN.
        ResourceLocation id = chosen.isEmpty() ? null : ResourceLocation.m_135820_(chosen);
        return id == null ? OWN : id;
    }

    /**
     * Chooses the island's biome at its control computer. A negative index
     * goes back to the island's own biome.
     */
    public static boolean choose(ServerPlayer sp, ServerLevel level, BlockPos computer,
            IslandControlData rules, int index) {
        IslandRegistry.Island island = IslandRegistry.at(level, computer);
        if (island == null) {
            return false;
        }
        if (!rules.isUnsealed(CardPower.BIOME)) {
            sp.m_213846_(Component.m_237113_(
                    "§e[Suitcase] §7The island's biome is sealed: install a §fBiome Card§7."));
            return false;
        }
        if (index < 0) {
            rules.setBiome("");
        } else {
            var all = choices(level.m_9598_());
            // An index past the end, for example after the list changed, is refused without a
            // message.
            if (index >= all.size()) {
                return false;
            }
            ResourceLocation id = all.get(index);
            int need = tier(id);
            int has = CardPower.biomeTier(rules.power(CardPower.BIOME));
            if (need > has) {
                sp.m_213846_(Component.m_237113_("§e[Suitcase] §7" + id.m_135815_()
                        + " needs a Biome Card at level §f" + (need == 1 ? CardPower.FULL : CardPower.MAX) + "§7."));
                return false;
            }
            rules.setBiome(id.toString());
        }
        refresh(level, island, rules);
        sp.m_213846_(Component.m_237113_("§b[Suitcase] §7The island is §f"
                + wanted(rules).m_135815_() + "§7 now; the land further out follows as it loads."));
        return true;
    }

    /** Rewrites the biome of the loaded chunks of the island's land and resends them. */
    public static void refresh(ServerLevel level, IslandRegistry.Island island,
            IslandControlData rules) {
        Holder<Biome> biome = holder(level, wanted(rules));
        if (biome == null) {
            return;
        }
        BlockPos c = IslandRegistry.plotCenter(island.plot);
        // A 48-block margin past the island's radius. The shift by 4 turns blocks into chunks,
        // rounding negatives down.
        int r = (int) Math.ceil(IslandRegistry.radius(island)) + 48;
        List<ChunkAccess> changed = new ArrayList<>();
        for (int cx = (c.m_123341_() - r) >> 4; cx <= (c.m_123341_() + r) >> 4; cx++) {
            for (int cz = (c.m_123343_() - r) >> 4; cz <= (c.m_123343_() + r) >> 4; cz++) {
                LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                if (chunk != null && fill(level, chunk, biome)) {
                    changed.add(chunk);
                }
            }
        }
        // All changed chunks are sent in one call, and only when at least one changed.
        if (!changed.isEmpty()) {
            level.m_7726_().f_8325_.m_274524_(changed);
        }
    }

    /**
     * A chunk of the island dimension that loads on an island's land takes
     * the biome that island wants.
     */
    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            return;
        }
        ChunkAccess chunk = event.getChunk();
        if (chunk instanceof LevelChunk
                && level.m_7654_().m_18695_()) {
            // The island lookup and fill sample the same block, so a chunk on the island's edge
            // follows whichever side that block lies on.
            BlockPos at = chunk.m_7697_().m_151394_(105);
            if (IslandRegistry.at(level, at) == null) {
                return;
            }
            Holder<Biome> biome = holder(level,
                    wanted(IslandControlData.at(level, at)));
            if (biome != null) {
                fill(level, chunk, biome);
            }
        }
    }

    private static boolean fill(ServerLevel level, ChunkAccess chunk, Holder<Biome> biome) {
        BlockPos mid = chunk.m_7697_().m_151394_(105);
        // The shift by 2 turns block coordinates into 4-block biome cells.
        Holder<Biome> now = chunk.m_203495_(mid.m_123341_() >> 2, mid.m_123342_() >> 2, mid.m_123343_() >> 2);
        // Only one cell is checked. A chunk whose sampled cell already has the biome is left
        // untouched and not counted as changed, even if other cells differ.
        if (now.m_203565_(biome.m_203543_().orElseThrow())) {
            return false;
        }
        // Every cell of the chunk gets the same biome.
        chunk.m_183442_((x, y, z, sampler) -> biome, level.m_7726_()
                .m_214994_().m_224579_());
        chunk.m_8092_(true);
        return true;
    }

    @Nullable
    private static Holder<Biome> holder(ServerLevel level, ResourceLocation id) {
        // Null for an id the registry does not have, in which case refresh does nothing and
        // loading chunks keep their biome.
        return level.m_9598_()
                .m_175515_(Registries.f_256952_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_256952_, id))
                .orElse(null);
    }
}
