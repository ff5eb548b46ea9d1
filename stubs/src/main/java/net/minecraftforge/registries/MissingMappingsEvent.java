// Stand-in for Forge 1.20.1: net.minecraftforge.registries.MissingMappingsEvent.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, List<Mapping<?>> mappings) {
        this.key = key;
        this.mappings = mappings;
    }

    /** The missing entries of the given registry whose id is in the given namespace. */
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        if (!registryKey.equals(key)) return out;
        for (Mapping<?> m : mappings) {
            if (m.getKey().m_135827_().equals(namespace)) out.add((Mapping<T>) m);
        }
        return out;
    }

    /**
     * Only ignore() is offered here, while Forge's Mapping can also remap, warn or fail.
     */
    public static class Mapping<T> {
        private final ResourceLocation key;
        private boolean ignored;

        public Mapping(ResourceLocation key) {
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }

        public void ignore() {
            this.ignored = true;
        }

        /** Host-only: whether a handler chose to ignore this missing id. */
        public boolean ignored() {
            return ignored;
        }
    }
}
