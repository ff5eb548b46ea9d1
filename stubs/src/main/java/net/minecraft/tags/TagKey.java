// Stand-in for Minecraft 1.20.1: net.minecraft.tags.TagKey.
package net.minecraft.tags;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) {
    /** The registries whose tag folders take a plural name. */
    private static final Set<String> PLURAL = Set.of("block", "item", "entity_type", "fluid", "game_event");

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /**
     * Host-only: whether the tag's data file, data/<ns>/tags/<registry folder>/<path>.json on the classpath,
     * lists id, directly or through a tag it names with '#'.
     */
    public boolean lists(ResourceLocation id) {
        String folder = f_203867_.m_135782_().m_135815_();
        if (PLURAL.contains(folder)) folder += "s";
        String path = "data/" + f_203868_.m_135827_() + "/tags/" + folder + "/" + f_203868_.m_135815_() + ".json";
        try (InputStream in = TagKey.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return false;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("values")) {
                String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (v.startsWith("#") ? new TagKey<>(f_203867_, new ResourceLocation(v.substring(1))).lists(id)
                        : new ResourceLocation(v).equals(id)) return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
