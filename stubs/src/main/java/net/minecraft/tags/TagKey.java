// Stand-in for Minecraft 1.20.1: net.minecraft.tags.TagKey.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Tags are read from every classpath copy of data/<namespace>/tags/<folder>/<path>.json and
 * merged, not from Minecraft's registries and datapacks; a file's replace flag and an entry's
 * required flag are ignored.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) {
    /** What each tag lists, read once. */
    private static final Map<TagKey<?>, Set<ResourceLocation>> LOADED = new ConcurrentHashMap<>();
    /** The registries whose tag folders take a plural name. */
    private static final Set<String> PLURAL = Set.of("block", "item", "entity_type", "fluid", "game_event");

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /**
     * Host-only: whether the tag's data files, data/<ns>/tags/<registry folder>/<path>.json on the classpath,
     * list id, directly or through a tag they name with '#'.
     */
    public boolean lists(@Nullable ResourceLocation id) {
        return id != null && LOADED.computeIfAbsent(this, TagKey::read).contains(id);
    }

    private static Set<ResourceLocation> read(TagKey<?> tag) {
        String folder = tag.f_203867_.m_135782_().m_135815_();
        Set<ResourceLocation> out = new HashSet<>();
        collect(PLURAL.contains(folder) ? folder + "s" : folder, tag.f_203868_, out, new HashSet<>());
        return out;
    }

    private static void collect(String folder, ResourceLocation tag, Set<ResourceLocation> out, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) return;
        String path = "data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json";
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(path))) {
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
}
