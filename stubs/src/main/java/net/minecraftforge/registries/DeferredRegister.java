// Stand-in for Forge 1.20.1: net.minecraftforge.registries.DeferredRegister.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Holds named suppliers until the host calls createEntries() (or a RegistryObject is first read). Values
 * are then registered in the built-in registry of the register's kind (a Forge registry or a vanilla key).
 */
public class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> ATTACHED = new ArrayList<>();

    private final IForgeRegistry<T> registry;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final List<RegistryObject<T>> entries = new ArrayList<>();

    private DeferredRegister(IForgeRegistry<T> registry, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registry = registry;
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, null, modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(new ForgeRegistry<>(key), key, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        ResourceLocation id = new ResourceLocation(modid, name);
        RegistryObject<I> obj = new RegistryObject<>(id, sup, value -> registry.register(id, value));
        entries.add((RegistryObject<T>) obj);
        return obj;
    }

    /** Attaches this register; the host runs every attached one with createAll(). */
    public void register(IEventBus bus) {
        synchronized (ATTACHED) {
            if (!ATTACHED.contains(this)) ATTACHED.add(this);
        }
    }

    /** Runs every supplier not run yet, in registration order. */
    public void createEntries() {
        for (RegistryObject<T> entry : entries) entry.create();
    }

    /** Runs createEntries() on every register attached to a bus, in attach order. */
    public static void createAll() {
        List<DeferredRegister<?>> all;
        synchronized (ATTACHED) {
            all = new ArrayList<>(ATTACHED);
        }
        for (DeferredRegister<?> r : all) r.createEntries();
    }

    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public ResourceKey<? extends Registry<T>> getRegistryKey() {
        return registryKey;
    }
}
