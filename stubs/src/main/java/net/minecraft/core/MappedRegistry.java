// Stand-in for Minecraft 1.20.1: net.minecraft.core.MappedRegistry.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Stores value under id, replacing anything there before; returns value. */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        // A repeated id silently replaces the old entry here, and nothing is ever frozen; the game
        // rejects duplicate keys and values and registration after freezing.
        Holder.Reference<T> old = byId.put(id, new Holder.Reference<>(ResourceKey.m_135785_(key, id), value));
        if (old != null) byValue.remove(old.m_203334_());
        byValue.put(value, id);
        return value;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> h = id == null ? null : byId.get(id);
        return h == null ? null : h.m_203334_();
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        Set<Map.Entry<ResourceKey<T>, T>> out = new LinkedHashSet<>();
        for (Holder.Reference<T> h : byId.values()) out.add(new AbstractMap.SimpleImmutableEntry<>(h.m_205785_(), h.m_203334_()));
        return out;
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.m_135782_())).filter(h -> h.m_205785_().equals(key));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::m_203334_).toList().iterator();
    }
}
