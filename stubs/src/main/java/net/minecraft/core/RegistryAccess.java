// Stand-in for Minecraft 1.20.1: net.minecraft.core.RegistryAccess.
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    /** Registries by key; a key asked for but never supplied gets an empty registry. */
    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new ConcurrentHashMap<>();

        public ImmutableRegistryAccess(Iterable<? extends Registry<?>> registries) {
            for (Registry<?> r : registries) this.registries.put(r.m_123023_(), r);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            // The game throws for a key it does not hold instead of adding one.
            return (Registry<E>) registries.computeIfAbsent(key, k -> new MappedRegistry((ResourceKey) k));
        }
    }
}
