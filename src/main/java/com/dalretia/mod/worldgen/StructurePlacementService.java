package com.dalretia.mod.worldgen;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.island.IslandRegistry;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stamps the welcome house template onto an island, centred on the island
 * centre at the generator's plaza height.
 *
 * <ul>
 *   <li>{@link #placeWelcomeHouse} — places the house unless the registry
 *       already records it.</li>
 *   <li>{@link #rebuildWelcomeHouse} — forces a fresh placement.</li>
 * </ul>
 * The footprint is cleared of blocks above the floor before the template is
 * placed.
 */
public final class StructurePlacementService {
    private StructurePlacementService() {}

    private static final ResourceLocation HOUSE_ID =
            new ResourceLocation("dimension_suitcase", "house");

    private static final int MAX_COORD = 30;
    private static final int STEP = 2;
    private static final int WINDOW = 9;
    private static final int PLATE_CLEARANCE = 6;
    private static final int MAX_SPREAD = 12;
    private static final int UNUSABLE = Integer.MIN_VALUE;

    /**
     * Per-dimension flag: the welcome house has been stamped into this
     * island.
     */
    public static class HouseFlag extends SavedData {
        public boolean placed;

        public static HouseFlag load(CompoundTag tag) {
            HouseFlag flag = new HouseFlag();
            flag.placed = tag.m_128471_("placed");
            return flag;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("placed", this.placed);
            return tag;
        }
    }

    private static HouseFlag flag(ServerLevel island) {
        return island.m_8895_().m_164861_(HouseFlag::load, HouseFlag::new,
                "dimension_suitcase_house_flag_v2");
    }

    public static boolean hasHouse(ServerLevel island) {
        return flag(island).placed;
    }

    private static void markHouse(ServerLevel island) {
        HouseFlag flag = flag(island);
        flag.placed = true;
        flag.m_77762_();
    }

    /**
     * Places the house unless the registry already records it for this
     * island.
     */
    public static void placeWelcomeHouse(ServerLevel island, IslandRegistry.Island where) {
        if (where.housePlaced) {
            return;
        }
        stamp(island, where);
    }

    /**
     * Forces a fresh placement regardless of the registry's record and
     * returns the island's placed state afterwards.
     */
    public static boolean rebuildWelcomeHouse(ServerLevel island, IslandRegistry.Island where) {
        IslandRegistry registry = IslandRegistry.get(island.m_7654_());
        where.housePlaced = false; // force-stamp, even over "done"
        registry.m_77762_();
        stampAnyway(island, where);
        return where.housePlaced;
    }

    private static void stamp(ServerLevel island, IslandRegistry.Island where) {
        IslandRegistry registry = IslandRegistry.get(island.m_7654_());
        // Plot 0 only records the house when it already has one or the island is not generated.
        if (where.plot == 0 && (hasHouse(island) || !SuitcaseConfig.useGeneratedIsland() || SuitcaseEvents.legacyMapIsland())) {
            registry.markHouse(where);
            return;
        }
        stampAnyway(island, where);
    }

    private static void stampAnyway(ServerLevel island, IslandRegistry.Island where) {
        IslandRegistry registry = IslandRegistry.get(island.m_7654_());
        try {
            Optional<StructureTemplate> found =
                    island.m_7654_().m_236738_().m_230407_(HOUSE_ID);
            if (found.isEmpty()) {
                DalreTiaMod.LOGGER.error(
                        "[DalreTia] {} NOT FOUND in data/dimension_suitcase/structures/ "
                                + "— the welcome house will not spawn. Restarting will retry.",
                        HOUSE_ID);
                return;
            }
            StructureTemplate template = found.get();
            Candidate best = findSpot(island, template, where.center());
            if (best == null) {
                DalreTiaMod.LOGGER.warn(
                        "[DalreTia] No usable ground at the disc centre for the welcome house — will retry on next start.");
                return;
            }
            levelSite(island, best, template);

            BlockPos origin = new BlockPos(best.x, best.topY - 3, best.z);
            StructurePlaceSettings settings =
                    new StructurePlaceSettings()
                            .m_74379_(Rotation.NONE).m_74377_(Mirror.NONE)
                            .m_74392_(false);
            boolean placed = template.m_230328_(island, origin, origin, settings,
                    RandomSource.m_216335_(island.m_7328_() ^ origin.m_121878_()), 2);
            if (!placed) {
                DalreTiaMod.LOGGER.warn("[DalreTia] Welcome house placement refused at {}.", origin.m_123344_());
                registry.markHouse(where);
                return;
            }
            registry.markHouse(where);
            if (where.plot == 0) {
                markHouse(island); // per-island flag
            }
            DalreTiaMod.LOGGER.info("[DalreTia] Welcome house stamped at {} "
                    + "(nbt facing, surface Y {}).", origin.m_123344_(), best.topY);
        } catch (RuntimeException e) {
            DalreTiaMod.LOGGER.error("[DalreTia] Welcome house placement failed: {}", e.getMessage());
        }
    }

    /** A chosen placement spot for the house. */
    private static final class Candidate {
        final int x, z, topY;
        final Rotation rotation;
        final double score;

        Candidate(int x, int z, int topY, Rotation rotation, double score) {
            this.x = x;
            this.z = z;
            this.topY = topY;
            this.rotation = rotation;
            this.score = score;
        }
    }

    /** The footprint's horizontal extent at this rotation: x,z after rotating. */
    private static int[] rotatedFootprint(StructureTemplate template, Rotation rot) {
        int sx = template.m_163801_().m_123341_();
        int sz = template.m_163801_().m_123343_();
        boolean swapped = rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90;
        return swapped ? new int[]{sz, sx} : new int[]{sx, sz};
    }

    /**
     * Centres the unrotated footprint on the given centre and seats it one
     * block above the generator's plaza height, loading the origin chunk
     * first.
     */
    private static Candidate findSpot(ServerLevel island, StructureTemplate template,
            BlockPos centre) {
        int[] fp = rotatedFootprint(template, Rotation.NONE);
        int x = centre.m_123341_() - fp[0] / 2;
        int z = centre.m_123343_() - fp[1] / 2;
        island.m_6522_(x >> 4, z >> 4, ChunkStatus.f_62326_, true);
        int top = GeneratedIslandChunkGenerator.plazaY(centre.m_123341_(), centre.m_123343_()) + 1;
        return new Candidate(x, z, top, Rotation.NONE, 0.0);
    }

    /**
     * Loads the chunks under the footprint and removes every non-air block
     * from the surface up to just above the template's height.
     */
    private static void levelSite(ServerLevel island, Candidate best, StructureTemplate template) {
        int[] fp = rotatedFootprint(template, best.rotation);
        int floorY = best.topY - 2;
        int carveFrom = floorY + 2;
        int topClear = floorY + Math.max(1, template.m_163801_().m_123342_()) + 1;
        int minX = best.x;
        int maxX = best.x + fp[0] - 1;
        int minZ = best.z;
        int maxZ = best.z + fp[1] - 1;
        for (int cx = minX >> 4; cx <= maxX >> 4; cx++) {
            for (int cz = minZ >> 4; cz <= maxZ >> 4; cz++) {
                island.m_6522_(cx, cz, ChunkStatus.f_62326_, true);
            }
        }
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = carveFrom; y <= topClear; y++) {
                    if (!island.m_8055_(p.m_122178_(x, y, z)).m_60795_()) {
                        island.m_7471_(p.m_122178_(x, y, z), false);
                    }
                }
            }
        }
    }

    /** Surface height at the column, or {@link Integer#MIN_VALUE} when it reaches the build limit. */
    private static int surfaceY(ServerLevel island, int x, int z) {
        BlockPos top = island.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
        if (top.m_123342_() >= island.m_151558_() - 1) {
            return UNUSABLE;
        }
        return top.m_123342_();
    }

    private static boolean isGrassyGround(ServerLevel island, int x, int topY, int z) {
        BlockPos ground = new BlockPos(x, topY, z);
        BlockState state = island.m_8055_(ground);
        if (!state.m_60713_(Blocks.f_50440_) && !state.m_60713_(Blocks.f_50493_)) {
            return false;
        }
        return island.m_8055_(ground.m_7494_()).m_60795_() && island.m_8055_(ground.m_6630_(2)).m_60795_();
    }
}
