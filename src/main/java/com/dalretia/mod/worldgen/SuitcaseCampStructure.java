/*
 * Registers a structure type and a piece type through two deferred registers, then lets worldgen
 * drop a Suitcase Camp in a chunk when the config allows it and the surface holds no fluid. Each
 * stub adds one Piece, and that Piece builds the camp through SuitcaseCamp.build, clipped to the
 * box it is handed. Pieces save their centre so they can be rebuilt from a chunk's saved data.
 */
package com.dalretia.mod.worldgen;

import com.dalretia.mod.SuitcaseConfig;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Worldgen structure that places a Suitcase Camp on dry land.
 *
 * It uses its own piece (rather than a .nbt from a template pool), which
 * builds the camp through {@link SuitcaseCamp#build} and fills the barrel
 * from the mod's loot table.
 */
public class SuitcaseCampStructure extends Structure {
    /**
     * The structure keeps no fields of its own, so its codec reads only the shared structure
     * settings.
     */
    public static final Codec<SuitcaseCampStructure> CODEC =
            m_226607_(SuitcaseCampStructure::new);

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.f_256938_, "dimension_suitcase");
    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.f_256786_, "dimension_suitcase");

    /**
     * The supplied StructureType only hands back CODEC; m_213658_ returns this entry, so it
     * resolves only after register has run.
     */
    public static final RegistryObject<StructureType<SuitcaseCampStructure>> TYPE =
            TYPES.register("suitcase_camp", () -> () -> CODEC);
    /**
     * Registered as a contextless type built by the CompoundTag constructor, so a saved piece is
     * recreated from its "Centre" entry alone.
     */
    public static final RegistryObject<StructurePieceType> PIECE =
            PIECES.register("suitcase_camp", () -> (StructurePieceType.ContextlessType) Piece::new);

    /**
     * Both Piece constructors call PIECE.get(), so this must run with the mod event bus before any
     * camp is generated or loaded.
     */
    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
        PIECES.register(modBus);
    }

    public SuitcaseCampStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        if (!SuitcaseConfig.generateCamps()) {
            return Optional.empty();
        }
        ChunkPos chunk = context.f_226628_();
        int x = chunk.m_151390_();
        int z = chunk.m_151393_();
        ChunkGenerator gen = context.f_226622_();
        // Only on dry land: no camp when the surface block holds fluid.
        int y = gen.m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(), context.f_226624_());
        NoiseColumn column = gen.m_214184_(x, z, context.f_226629_(), context.f_226624_());
        // The block sampled is y - 1, the top block under the first free height; any fluid state
        // there rejects the chunk.
        if (!column.m_183556_(y - 1).m_60819_().m_76178_()) {
            return Optional.empty();
        }
        BlockPos at = new BlockPos(x, y, z);
        // Each stub holds exactly one Piece, centred on the sampled surface point.
        return Optional.of(new GenerationStub(at, builder -> builder.m_142679_(new Piece(at))));
    }

    @Override
    public StructureType<?> m_213658_() {
        return TYPE.get();
    }

    public static class Piece extends StructurePiece {
        private final net.minecraft.core.BlockPos centre;

        Piece(net.minecraft.core.BlockPos centre) {
            // The box spans ±3 on x and z, matching the 7×7 floor, and runs from two below the
            // centre (the fill under the floor) to four above (the cleared headroom).
            super(PIECE.get(), 0, new BoundingBox(
                    centre.m_123341_() - 3, centre.m_123342_() - 2, centre.m_123343_() - 3,
                    centre.m_123341_() + 3, centre.m_123342_() + 4, centre.m_123343_() + 3));
            this.centre = centre;
        }

        Piece(CompoundTag tag) {
            super(PIECE.get(), tag);
            this.centre = net.minecraft.core.BlockPos.m_122022_(tag.m_128454_("Centre"));
        }

        @Override
        protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
            // Stored as a packed long under "Centre"; the tag constructor reads the same key back,
            // so the two must stay in step.
            tag.m_128356_("Centre", centre.m_121878_());
        }

        @Override
        public void m_213694_(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                              RandomSource random, BoundingBox box, ChunkPos chunk,
                              net.minecraft.core.BlockPos pivot) {
            // The height is sampled again in the live level here, so the stub's y only shapes the
            // bounding box and the seed; the camp sits on the current surface.
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, centre.m_123341_(), centre.m_123343_());
            net.minecraft.core.BlockPos base = new net.minecraft.core.BlockPos(centre.m_123341_(), y, centre.m_123343_());
            // Seeded from the centre so every chunk the camp spans builds the same layout.
            SuitcaseCamp.build(level, base, net.minecraft.util.RandomSource.m_216335_(centre.m_121878_()), box);
        }
    }
}
