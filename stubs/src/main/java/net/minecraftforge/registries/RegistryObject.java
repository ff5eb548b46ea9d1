// Stand-in for Forge 1.20.1: net.minecraftforge.registries.RegistryObject.
package net.minecraftforge.registries;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/**
 * One entry of a DeferredRegister. Its value is made the first time it is needed: when the host runs
 * DeferredRegister.createEntries(), or earlier by get().
 */
public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private Supplier<? extends T> factory;
    private Consumer<? super T> onCreate;
    private T value;

    RegistryObject(ResourceLocation id, Supplier<? extends T> factory, Consumer<? super T> onCreate) {
        this.id = id;
        this.factory = factory;
        this.onCreate = onCreate;
    }

    @Override
    public T get() {
        create();
        return value;
    }

    synchronized void create() {
        if (factory == null) return;
        Supplier<? extends T> f = factory;
        factory = null;
        value = f.get();
        if (onCreate != null) onCreate.accept(value);
        onCreate = null;
    }

    public ResourceLocation getId() {
        return id;
    }
}
