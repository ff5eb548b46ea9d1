// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.Advancement.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** An advancement as its data gives it: its id and the names of its criteria. */
public class Advancement {
    private final ResourceLocation id;
    private final Set<String> criteria;

    /** Host-only: made by the advancement manager from the advancement's JSON. */
    public Advancement(ResourceLocation id, Set<String> criteria) {
        this.id = id;
        this.criteria = criteria;
    }

    /** Host-only: the advancement's id. */
    public ResourceLocation id() {
        return id;
    }

    /** Host-only: the names of its criteria; it is done when every one is obtained. */
    public Set<String> criteria() {
        return criteria;
    }
}
