// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.Structure.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    private final Structure.StructureSettings settings;

    protected Structure(Structure.StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> Codec<S> m_226607_(Function<Structure.StructureSettings, S> factory) {
        return new Codec<>() {
            @Override
            public S parse(JsonElement json) {
                // A missing biomes field gives an empty list, so allows() is false for every
                // biome; the game's codec rejects data without it.
                JsonElement biomes = json.getAsJsonObject().get("biomes");
                List<String> ids = new ArrayList<>();
                if (biomes != null && biomes.isJsonArray()) {
                    biomes.getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
                }
                else if (biomes != null) ids.add(biomes.getAsString());
                return factory.apply(new Structure.StructureSettings(ids));
            }
        };
    }

    protected abstract Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context);

    /** Host-only: where this structure starts in the context's chunk, if it does. */
    public Optional<Structure.GenerationStub> findStart(Structure.GenerationContext context) {
        return m_214086_(context);
    }

    public abstract StructureType<?> m_213658_();

    /** Host-only: whether the structure may start in this biome, as its settings' biomes say. */
    public boolean allows(@Nullable Holder<Biome> biome) {
        return biome != null && settings.biomes().stream().anyMatch(id -> id.startsWith("#")
                ? biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(id.substring(1))))
                : biome.m_203565_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(id))));
    }

    /**
     * The settings the data gives: of them only the biomes are read (ids, or a tag as "#" and its id), not the step,
     * spawn overrides or terrain adaptation.
     */
    public record StructureSettings(List<String> biomes) {
    }

    /**
     * Of the game's context only the generator, random state, chunk and height accessor are kept;
     * it also carries the seed, biome source, registry access and template manager.
     */
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, ChunkPos f_226628_,
                                    LevelHeightAccessor f_226629_) {
    }

    /**
     * The game's stub holds either a consumer or a ready pieces builder; this one takes only the
     * consumer.
     */
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {
    }
}
