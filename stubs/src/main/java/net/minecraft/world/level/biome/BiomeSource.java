// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.BiomeSource.
package net.minecraft.world.level.biome;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    /** Host-only: key of the built-in registry of biome source codecs (minecraft:fixed is there). */
    public static final ResourceKey<Registry<Codec<? extends BiomeSource>>> CODECS =
            ResourceKey.m_135788_(new ResourceLocation("worldgen/biome_source"));

    /** Dispatches on "type" to the biome source codec registered under that id. */
    public static final Codec<BiomeSource> f_47888_ = new Codec<>() {
        @Override
        public BiomeSource parse(JsonElement json) {
            if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("type")) return null;
            ResourceLocation type = new ResourceLocation(json.getAsJsonObject().get("type").getAsString());
            Codec<? extends BiomeSource> codec = BuiltInRegistries.registry(CODECS).m_7745_(type);
            return codec == null ? null : codec.parse(json);
        }
    };

    /** Host-only: the biome at quart x, y, z, taken from the registries given; null when they lack it. */
    @Nullable
    public abstract Holder<Biome> biomeAt(RegistryAccess registries, int x, int y, int z);
}
