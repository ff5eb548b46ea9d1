// Stand-in for Minecraft 1.20.1: net.minecraft.tags.TagLoader.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/** Host-only: tags as the classpath's data lists them, in data/<ns>/tags/<registry folder>/<path>.json. */
public final class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();

    private TagLoader() {
    }

    /** Host-only: whether the tag, with the tags it names by "#", lists id. */
    public static boolean contains(TagKey<?> tag, @Nullable ResourceLocation id) {
        return id != null && LOADED.computeIfAbsent(tag, TagLoader::read).contains(id);
    }

    private static Set<ResourceLocation> read(TagKey<?> tag) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        collect(folder(tag.f_203867_().m_135782_().m_135815_()), tag.f_203868_(), out, new HashSet<>());
        return out;
    }

    private static void collect(String folder, ResourceLocation tag, Set<ResourceLocation> out, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        String path = "data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json";
        try {
            for (URL url : Collections.list(TagLoader.class.getClassLoader().getResources(path))) {
                try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (entry.startsWith("#")) collect(folder, new ResourceLocation(entry.substring(1)), out, seen);
                        else out.add(new ResourceLocation(entry));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Blocks, items, entity types and fluids keep their tags in plural folders; the rest under the registry's path. */
    private static String folder(String registry) {
        return switch (registry) {
            case "block", "item", "entity_type", "fluid", "game_event" -> registry + "s";
            default -> registry;
        };
    }
}
