// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.Advancement.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** An advancement as its data gives it: its id and its criteria by name. */
public class Advancement {
    private final ResourceLocation id;
    private final Map<String, JsonObject> criteria;

    /** Host-only: made by the advancement manager from the advancement's JSON. */
    public Advancement(ResourceLocation id, Map<String, JsonObject> criteria) {
        this.id = id;
        this.criteria = criteria;
    }

    /** Host-only: the advancement's id. */
    public ResourceLocation id() {
        return id;
    }

    /** Host-only: the names of its criteria; it is done when every one is obtained. */
    public Set<String> criteria() {
        return criteria.keySet();
    }

    /** Host-only: a criterion as its data gives it (its trigger and conditions). */
    public JsonObject criterion(String name) {
        return criteria.get(name);
    }
}
