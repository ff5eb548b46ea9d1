// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.Structure.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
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
                return factory.apply(new Structure.StructureSettings());
            }
        };
    }

    protected abstract Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context);

    /** Host-only: where this structure starts in the context's chunk, if it does. */
    public Optional<Structure.GenerationStub> findStart(Structure.GenerationContext context) {
        return m_214086_(context);
    }

    public abstract StructureType<?> m_213658_();

    /**
     * The settings the data gives (biomes, step, spawn overrides, terrain adaptation): none is read here, so a
     * structure set may start in every level that has a generator.
     */
    public record StructureSettings() {
    }

    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, ChunkPos f_226628_,
                                    LevelHeightAccessor f_226629_) {
    }

    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {
    }
}
