// Stand-in for Forge 1.20.1: net.minecraftforge.registries.ForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.stream.StreamSupport;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A view of the built-in registry for its key: one map per kind, shared with BuiltInRegistries. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Registry<V> registry;

    public ForgeRegistry(ResourceKey<? extends Registry<V>> registryKey) {
        this.registry = BuiltInRegistries.registry(registryKey);
    }

    @Override
    public void register(ResourceLocation key, V value) {
        // No lock check here, unlike Forge's ForgeRegistry, which throws for entries added after
        // it is locked.
        Registry.m_122961_(registry, key, value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return registry.m_7981_(value);
    }

    @Override
    public Collection<V> getValues() {
        return StreamSupport.stream(registry.spliterator(), false).toList();
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        return registry.m_6579_();
    }
}
