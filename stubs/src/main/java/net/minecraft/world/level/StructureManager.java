// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.StructureManager.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * A level's structures: the starts of the structure sets, each looked for once where its placement puts it (kept only
 * where the biome at the start is one its structure allows), and their pieces built into every chunk they cross as
 * that chunk is made.
 */
public class StructureManager {
    /** Starts reach this many chunks from their own. */
    private static final int REACH = 8;

    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState random;
    private final Map<StartKey, Optional<Start>> starts = new ConcurrentHashMap<>();

    private record StartKey(StructureSet set, ChunkPos chunk) {
    }

    private record Start(ResourceLocation id, BlockPos at, List<StructurePiece> pieces) {
    }

    /** Host-only: the structures of the level made by this generator. */
    public StructureManager(ServerLevel level, ChunkGenerator generator, RandomState random) {
        this.level = level;
        this.generator = generator;
        this.random = random;
    }

    /** The start of the set in the cell's chosen chunk, if one of its structures fits there. */
    @Nullable
    private Start start(StructureSet set, int cellX, int cellZ) {
        ChunkPos chunk = set.startChunk(level.m_7328_(), cellX, cellZ);
        return starts.computeIfAbsent(new StartKey(set, chunk), k -> {
            Structure.GenerationContext context = new Structure.GenerationContext(generator, random, chunk, level);
            for (Map.Entry<ResourceLocation, Structure> e : set.structures().entrySet()) {
                Optional<Structure.GenerationStub> stub = e.getValue().findStart(context);
                if (stub.isEmpty() || !e.getValue().allows(biomeAt(stub.get().f_226675_()))) continue;
                StructurePiecesBuilder pieces = new StructurePiecesBuilder();
                stub.get().generator().accept(pieces);
                return Optional.of(new Start(e.getKey(), stub.get().f_226675_(), pieces.pieces()));
            }
            return Optional.empty();
        }).orElse(null);
    }

    /** The biome the generator's biome source gives at a block, as a start's biome is checked. */
    @Nullable
    private Holder<Biome> biomeAt(BlockPos pos) {
        return generator.biomeSource().biomeAt(level.m_9598_(), pos.m_123341_() >> 2, pos.m_123342_() >> 2,
                pos.m_123343_() >> 2);
    }

    /** Host-only: the features step: builds into the chunk the part of every start's pieces that lies in it. */
    public void placeIn(WorldGenRegion region, ChunkAccess chunk) {
        ChunkPos at = chunk.m_7697_();
        BoundingBox box = new BoundingBox(at.m_45604_(), level.m_141937_(), at.m_45605_(),
                at.m_45604_() + 15, level.m_151558_() - 1, at.m_45605_() + 15);
        for (StructureSet set : StructureSet.all()) {
            for (int cx = set.cell(at.f_45578_ - REACH); cx <= set.cell(at.f_45578_ + REACH); cx++) {
                for (int cz = set.cell(at.f_45579_ - REACH); cz <= set.cell(at.f_45579_ + REACH); cz++) {
                    Start start = start(set, cx, cz);
                    if (start == null) continue;
                    for (StructurePiece piece : start.pieces()) {
                        if (!piece.box().intersects(box)) continue;
                        RandomSource pieceRandom = RandomSource.m_216335_(level.m_7328_() ^ at.m_45588_());
                        piece.m_213694_(region, this, generator, pieceRandom, box, at, start.at());
                    }
                }
            }
        }
    }

    /**
     * Host-only: findNearestMapStructure: the nearest start of the structures named, searching cells ring by ring out
     * to radius.
     */
    @Nullable
    public BlockPos findNearest(Predicate<ResourceLocation> structures, BlockPos from, int radius) {
        int fx = from.m_123341_() >> 4, fz = from.m_123343_() >> 4;
        for (int r = 0; r <= radius; r++) {
            BlockPos best = null;
            for (StructureSet set : StructureSet.all()) {
                if (set.structures().keySet().stream().noneMatch(structures)) continue;
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        Start start = start(set, set.cell(fx) + dx, set.cell(fz) + dz);
                        if (start == null || !structures.test(start.id())) continue;
                        if (best == null || start.at().m_123331_(from) < best.m_123331_(from)) best = start.at();
                    }
                }
            }
            if (best != null) return best;
        }
        return null;
    }
}
