// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.dimension.LevelStem.
package net.minecraft.world.level.dimension;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A dimension as its data describes it: its type and its chunk generator (null when it cannot be decoded). */
public record LevelStem(DimensionType type, @Nullable ChunkGenerator generator) {
    /**
     * Host-only: reads data/<ns>/dimension/<path>.json from the classpath, decodes its generator with the
     * codec registered under the generator's "type", and reads its dimension type. Null when the file is absent.
     */
    @Nullable
    public static LevelStem load(ResourceLocation id) {
        // A dimension type missing from the data falls back to the overworld's range here; the
        // game fails to load a dimension whose type is unbound.
        JsonObject json = read("dimension", id);
        if (json == null) return null;
        ChunkGenerator generator = null;
        if (json.get("generator") instanceof JsonObject gen && gen.has("type")) {
            Codec<? extends ChunkGenerator> codec = BuiltInRegistries.registry(Registries.f_256783_)
                    .m_7745_(new ResourceLocation(gen.get("type").getAsString()));
            // A generator type with no registered codec leaves the generator null; the game
            // rejects such a dimension's data.
            if (codec != null) generator = codec.parse(gen);
        }
        DimensionType type = DimensionType.OVERWORLD;
        JsonObject t = json.has("type") ? read("dimension_type", new ResourceLocation(json.get("type").getAsString())) : null;
        if (t != null) type = new DimensionType(t.get("min_y").getAsInt(), t.get("height").getAsInt(),
                new ResourceLocation(t.has("effects") ? t.get("effects").getAsString() : "overworld"));
        return new LevelStem(type, generator);
    }

    /** Host-only: the ids of every data/<ns>/dimension/<path>.json in the classpath's folders. */
    public static List<ResourceLocation> list() throws IOException, URISyntaxException {
        List<ResourceLocation> ids = new ArrayList<>();
        for (URL url : Collections.list(LevelStem.class.getClassLoader().getResources("data"))) {
            Path root = Path.of(url.toURI());
            try (Stream<Path> files = Files.walk(root, 3)) {
                files.map(p -> root.relativize(p).toString().split("/"))
                        .filter(p -> p.length == 3 && p[1].equals("dimension") && p[2].endsWith(".json"))
                        .forEach(p -> ids.add(new ResourceLocation(p[0], p[2].substring(0, p[2].length() - 5))));
            }
        }
        return ids;
    }

    @Nullable
    private static JsonObject read(String folder, ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json";
        try (InputStream in = LevelStem.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            JsonElement e = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
