// Stand-in for Minecraft 1.20.1: net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();

    @Nullable
    ResourceLocation m_7981_(T value);

    @Nullable
    T m_7745_(@Nullable ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** Registers value under id; only registries made here (MappedRegistry) accept it. */
    static <V, T extends V> T m_122961_(Registry<V> registry, ResourceLocation id, T value) {
        // Other registries are skipped silently; the game casts and fails for non-writable ones.
        if (registry instanceof MappedRegistry<V> mapped) mapped.register(id, value);
        return value;
    }
}
