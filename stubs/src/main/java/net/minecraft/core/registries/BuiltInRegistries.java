// Stand-in for Minecraft 1.20.1: net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** One registry per kind; Forge's registries and vanilla-keyed DeferredRegisters use these same ones. */
public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new ConcurrentHashMap<>();

    public static final DefaultedRegistry<Block> f_256975_ = add(new DefaultedMappedRegistry<>("minecraft:air", Registries.f_256747_));
    public static final DefaultedRegistry<Item> f_257033_ = add(new DefaultedMappedRegistry<>("minecraft:air", Registries.f_256913_));

    static {
        Registry.m_122961_(registry(BiomeSource.CODECS), new ResourceLocation("fixed"), FixedBiomeSource.f_48251_);
        // Registering the vanilla blocks and items needs these registries to exist first.
        try {
            Class.forName("net.minecraft.world.level.block.Blocks");
            Class.forName("net.minecraft.world.item.Items");
        } catch (ClassNotFoundException ignored) {
        }
    }

    private BuiltInRegistries() {
    }

    private static <R extends Registry<?>> R add(R registry) {
        BY_KEY.put(registry.m_123023_(), registry);
        return registry;
    }

    /** Host-only: the built-in registry for key, made empty the first time it is asked for. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.computeIfAbsent(key, k -> new MappedRegistry((ResourceKey) k));
    }
}
