// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootTable.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** A loot table as its data gives it: pools rolled a number of times, each roll one of its item entries. */
public class LootTable {
    private static final Map<ResourceLocation, LootTable> LOADED = new ConcurrentHashMap<>();
    /** Host-only: the table that gives nothing. */
    public static final LootTable EMPTY = new LootTable(new JsonObject());

    private final JsonObject json;

    private LootTable(JsonObject json) {
        this.json = json;
    }

    /** Host-only: the table at data/<namespace>/loot_tables/<path>.json on the class path, read once; EMPTY when absent. */
    public static LootTable get(ResourceLocation id) {
        return LOADED.computeIfAbsent(id, LootTable::load);
    }

    private static LootTable load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return EMPTY;
            return new LootTable(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            System.err.println("Couldn't load loot table " + id + ": " + e);
            return EMPTY;
        }
    }

    /** Host-only: rolls every pool and gives the stacks its picks name (entry weights are not read). */
    public List<ItemStack> roll(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        if (!json.has("pools")) return out;
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            List<JsonElement> entries = pool.getAsJsonArray("entries").asList();
            for (int roll = pool.get("rolls").getAsInt(); roll > 0 && !entries.isEmpty(); roll--) {
                JsonObject entry = entries.get(random.m_188503_(entries.size())).getAsJsonObject();
                if (!entry.get("type").getAsString().equals("minecraft:item")) continue;
                out.add(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString()))));
            }
        }
        return out;
    }
}
