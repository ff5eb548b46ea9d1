// Stand-in for Minecraft 1.20.1: net.minecraft.server.PlayerAdvancements.
package net.minecraft.server;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.LevelResource;

/** A player's advancement progress, kept in <world>/advancements/<uuid>.json. */
public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private final ServerAdvancementManager manager;
    private final Path file;

    /** Host-only: the progress of the player with this id on this server, read back from its file when there is one. */
    public PlayerAdvancements(MinecraftServer server, UUID player) {
        this.manager = server.m_129889_();
        this.file = server.m_129843_(LevelResource.f_78182_).resolve("advancements").resolve(player + ".json");
        if (!Files.isRegularFile(file)) return;
        try (Reader reader = Files.newBufferedReader(file)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                Advancement advancement = e.getValue().isJsonObject() ? manager.m_136041_(new ResourceLocation(e.getKey())) : null;
                // Unknown advancement ids are skipped silently here; the game logs a warning for
                // each.
                if (advancement == null) continue;
                AdvancementProgress p = m_135996_(advancement);
                JsonObject criteria = e.getValue().getAsJsonObject().getAsJsonObject("criteria");
                for (Map.Entry<String, JsonElement> c : criteria.entrySet()) p.obtain(c.getKey(), c.getValue().getAsString());
            }
        } catch (Exception e) {
            System.err.println("Couldn't read player advancements from " + file + ": " + e);
        }
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria()));
    }

    /**
     * Only the criterion is granted here; the game's award also grants rewards, announces
     * completion in chat and posts Forge's advancement events.
     */
    public boolean m_135988_(Advancement advancement, String criterion) {
        return m_135996_(advancement).m_8196_(criterion);
    }

    /**
     * Host-only: a vanilla trigger fired for the player: each criterion of that trigger whose conditions hold is
     * obtained.
     */
    public void trigger(String trigger, Predicate<JsonObject> conditions) {
        for (Advancement advancement : manager.all()) {
            for (String name : advancement.criteria()) {
                JsonObject criterion = advancement.criterion(name);
                JsonObject when = criterion.has("conditions") ? criterion.getAsJsonObject("conditions")
                        : new JsonObject();
                if (criterion.get("trigger").getAsString().equals(trigger) && conditions.test(when)) {
                    m_135988_(advancement, name);
                }
            }
        }
    }

    /** Host-only: writes every advancement with an obtained criterion to the player's file, as the game does. */
    public void save() {
        JsonObject json = new JsonObject();
        progress.forEach((advancement, p) -> {
            if (p.obtained().isEmpty()) return;
            JsonObject criteria = new JsonObject();
            p.obtained().forEach(criteria::addProperty);
            JsonObject entry = new JsonObject();
            entry.add("criteria", criteria);
            entry.addProperty("done", p.m_8193_());
            json.add(advancement.id().toString(), entry);
        });
        json.addProperty("DataVersion", 3465);
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
            }
        } catch (Exception e) {
            System.err.println("Couldn't save player advancements to " + file + ": " + e);
        }
    }
}
