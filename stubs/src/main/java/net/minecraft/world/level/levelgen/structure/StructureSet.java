// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureSet.
package net.minecraft.world.level.levelgen.structure;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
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
            List<StructureSet> sets = new ArrayList<>();
            for (Path folder : folders("worldgen/structure_set")) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*.json")) {
                    for (Path file : files) {
                        StructureSet set = decode(parse(Files.newInputStream(file)));
                        if (set != null) sets.add(set);
                    }
                } catch (Exception e) {
                    System.err.println("Couldn't read structure sets in " + folder + ": " + e);
                }
            }
            all = sets;
        }
        return all;
    }

    @Nullable
    private static StructureSet decode(@Nullable JsonObject json) {
        JsonObject placement = json == null ? null : json.getAsJsonObject("placement");
        if (placement == null || !"minecraft:random_spread".equals(placement.get("type").getAsString())) return null;
        Map<ResourceLocation, Structure> structures = new LinkedHashMap<>();
        for (JsonElement e : json.getAsJsonArray("structures")) {
            ResourceLocation id = new ResourceLocation(e.getAsJsonObject().get("structure").getAsString());
            JsonObject data = read("worldgen/structure", id);
            StructureType<?> type = data == null ? null : BuiltInRegistries.registry(Registries.f_256938_)
                    .m_7745_(new ResourceLocation(data.get("type").getAsString()));
            Structure structure = type == null ? null : type.m_226885_().parse(data);
            if (structure != null) structures.put(id, structure);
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

    /** The ids a structure tag lists, read from data/<ns>/tags/worldgen/structure/<path>.json (tags in it followed). */
    public static Set<ResourceLocation> tagged(TagKey<Structure> tag) {
        Set<ResourceLocation> ids = new HashSet<>();
        JsonObject json = read("tags/worldgen/structure", tag.f_203868_());
        if (json != null) {
            for (JsonElement e : json.getAsJsonArray("values")) {
                String id = e.getAsString();
                if (id.startsWith("#")) ids.addAll(tagged(TagKey.m_203882_(Registries.f_256944_, new ResourceLocation(id.substring(1)))));
                else ids.add(new ResourceLocation(id));
            }
        }
        return ids;
    }

    private static List<Path> folders(String path) {
        List<Path> folders = new ArrayList<>();
        try {
            for (URL url : Collections.list(StructureSet.class.getClassLoader().getResources("data"))) {
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(url.toURI()))) {
                    for (Path ns : namespaces) if (Files.isDirectory(ns.resolve(path))) folders.add(ns.resolve(path));
                }
            }
        } catch (Exception e) {
            System.err.println("Couldn't list data folders: " + e);
        }
        return folders;
    }

    @Nullable
    private static JsonObject read(String folder, ResourceLocation id) {
        return parse(StructureSet.class.getClassLoader()
                .getResourceAsStream("data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json"));
    }

    @Nullable
    private static JsonObject parse(@Nullable InputStream stream) {
        if (stream == null) return null;
        try (InputStream in = stream) {
            JsonElement e = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
