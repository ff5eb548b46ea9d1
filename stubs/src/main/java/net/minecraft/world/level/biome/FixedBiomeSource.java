// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.FixedBiomeSource.
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** One biome everywhere; held by its key, as biomes live in the server's registries. */
public class FixedBiomeSource extends BiomeSource {
    public static final Codec<FixedBiomeSource> f_48251_ = new Codec<>() {
        @Override
        public FixedBiomeSource parse(JsonElement json) {
            JsonElement biome = json != null && json.isJsonObject() ? json.getAsJsonObject().get("biome") : null;
            // A missing or non-string biome gives null here, where Minecraft's codec yields a
            // failed result.
            return biome == null || !biome.isJsonPrimitive() ? null
                    : new FixedBiomeSource(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(biome.getAsString())));
        }
    };

    private final ResourceKey<Biome> biome;

    public FixedBiomeSource(ResourceKey<Biome> biome) {
        this.biome = biome;
    }

    /** Host-only: the biome's key. */
    public ResourceKey<Biome> biome() {
        return biome;
    }

    @Override
    public Holder<Biome> biomeAt(RegistryAccess registries, int x, int y, int z) {
        return registries.m_175515_(Registries.f_256952_).m_203636_(biome).orElse(null);
    }
}
