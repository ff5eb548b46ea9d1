// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureSet.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;

/**
 * Host-only: a structure set as the data gives it, with its random_spread placement: the world is cut into cells of
 * spacing chunks, and each cell has one chunk, at least separation chunks from the next cell's, where a start may be.
 * Its structures are tried in the order listed (weights are not read).
 */
public record StructureSet(Map<ResourceLocation, Structure> structures, int spacing, int separation, int salt) {
    @Nullable
    private static volatile List<StructureSet> all;

    /** Every data/<ns>/worldgen/structure_set/<path>.json on the class path whose placement is random_spread. */
    public static List<StructureSet> all() {
        if (all == null) {
            Map<ResourceLocation, JsonObject> structures = RegistryDataLoader.jsonFiles("worldgen/structure");
            List<StructureSet> sets = new ArrayList<>();
            for (JsonObject json : RegistryDataLoader.jsonFiles("worldgen/structure_set").values()) {
                StructureSet set = decode(json, structures);
                if (set != null) sets.add(set);
            }
            all = sets;
        }
        return all;
    }

    @Nullable
    private static StructureSet decode(JsonObject json, Map<ResourceLocation, JsonObject> data) {
        JsonObject placement = json.getAsJsonObject("placement");
        if (placement == null || !"minecraft:random_spread".equals(placement.get("type").getAsString())) return null;
        Map<ResourceLocation, Structure> structures = new LinkedHashMap<>();
        for (JsonElement e : json.getAsJsonArray("structures")) {
            ResourceLocation id = new ResourceLocation(e.getAsJsonObject().get("structure").getAsString());
            JsonObject structure = data.get(id);
            StructureType<?> type = structure == null ? null : BuiltInRegistries.registry(Registries.f_256938_)
                    .m_7745_(new ResourceLocation(structure.get("type").getAsString()));
            Structure decoded = type == null ? null : type.m_226885_().parse(structure);
            if (decoded != null) structures.put(id, decoded);
        }
        return new StructureSet(structures, placement.get("spacing").getAsInt(),
                placement.get("separation").getAsInt(), placement.get("salt").getAsInt());
    }

    /** The placement cell holding a chunk. */
    public int cell(int chunkCoord) {
        return Math.floorDiv(chunkCoord, spacing);
    }

    /** The chunk of a cell where a start may be, fixed by the world seed and the salt. */
    public ChunkPos startChunk(long seed, int cellX, int cellZ) {
        RandomSource random = RandomSource.m_216335_(cellX * 341873128712L + cellZ * 132897987541L + seed + salt);
        int range = spacing - separation;
        return new ChunkPos(cellX * spacing + random.m_188503_(range), cellZ * spacing + random.m_188503_(range));
    }
}
