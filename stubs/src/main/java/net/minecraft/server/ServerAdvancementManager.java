// Stand-in for Minecraft 1.20.1: net.minecraft.server.ServerAdvancementManager.
package net.minecraft.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceLocation;

/** Advancements read from data/<namespace>/advancements/<path>.json on the class path, once each. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Optional<Advancement>> advancements = new ConcurrentHashMap<>();
    private List<Advancement> all;

    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
    }

    /** Host-only: every advancement in the data, for the game's triggers to look through. */
    public List<Advancement> all() {
        if (all == null) {
            all = RegistryDataLoader.jsonFiles("advancements").keySet().stream().map(this::m_136041_)
                    .filter(a -> a != null).toList();
        }
        return all;
    }

    /** An advancement names at least one criterion; one without is not loaded. */
    private static Optional<Advancement> load(ResourceLocation id) {
        // Only the criteria are read here; the parent, display, rewards and requirements in the
        // file are ignored, unlike the game.
        String path = "data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, JsonObject> criteria = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> c : json.getAsJsonObject("criteria").entrySet()) {
                criteria.put(c.getKey(), c.getValue().getAsJsonObject());
            }
            return criteria.isEmpty() ? Optional.empty() : Optional.of(new Advancement(id, criteria));
        } catch (Exception e) {
            System.err.println("Couldn't load advancement " + id + ": " + e);
            return Optional.empty();
        }
    }
}
