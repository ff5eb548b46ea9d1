package com.dalretia.mod.worldgen;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The Suitcase Camp: a small worn clearing around a closed, lost Suitcase,
 * with a campfire, logs and a loot barrel. Built by the camp structure piece
 * or directly near the overworld spawn.
 */
public final class SuitcaseCamp {
    private SuitcaseCamp() {}

    public static final ResourceLocation LOOT =
            new ResourceLocation("dimension_suitcase", "chests/suitcase_camp");

    /** Unrestricted box for placements outside worldgen. */
    public static final BoundingBox EVERYWHERE = BoundingBox.m_71044_();

    public static final int STARTER_REACH = 100;

    /** Places the block only inside the given box; reports whether it did. */
    private static boolean put(WorldGenLevel level, BoundingBox box, BlockPos pos, BlockState state) {
        if (!box.m_71051_(pos)) {
            return false;
        }
        level.m_7731_(pos, state, 2);
        return true;
    }

    /** Builds a camp on suitable ground around the world spawn and returns its centre. */
    public static BlockPos placeNearSpawn(ServerLevel overworld) {
        BlockPos spawn = overworld.m_220360_();
        RandomSource random = RandomSource.m_216335_(overworld.m_7328_() ^ 0x5C1CA5EL);
        for (int attempt = 0; attempt < 96; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            // First half of the attempts stays close (12-40), the rest goes further out (40-100).
            int dist = attempt < 48 ? 12 + random.m_188503_(29) : 40 + random.m_188503_(61);
            int x = spawn.m_123341_() + (int) Math.round(Math.cos(angle) * dist);
            int z = spawn.m_123343_() + (int) Math.round(Math.sin(angle) * dist);
            overworld.m_6325_(x >> 4, z >> 4);
            BlockPos centre = suitableAt(overworld, x, z);
            if (centre != null) {
                build(overworld, centre, random, EVERYWHERE);
                return centre;
            }
        }
        // No suitable spot found: build next to the spawn regardless of the terrain.
        int x = spawn.m_123341_() + 16;
        int z = spawn.m_123343_();
        overworld.m_6325_(x >> 4, z >> 4);
        BlockPos centre = new BlockPos(x, overworld.m_6924_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
        build(overworld, centre, random, EVERYWHERE);
        return centre;
    }

    /** Dry solid ground with no fluid in the 5×5 around it and at most 2 blocks of height difference. */
    @Nullable
    private static BlockPos suitableAt(ServerLevel level, int x, int z) {
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos ground = new BlockPos(x, y - 1, z);
        if (!level.m_6425_(ground).m_76178_() || !level.m_8055_(ground).m_280296_()) {
            return null;
        }
        int lo = y, hi = y;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                int h = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + dx, z + dz);
                if (!level.m_6425_(new BlockPos(x + dx, h - 1, z + dz)).m_76178_()) {
                    return null;
                }
                lo = Math.min(lo, h);
                hi = Math.max(hi, h);
            }
        }
        return hi - lo <= 2 ? new BlockPos(x, y, z) : null;
    }

    public static void build(WorldGenLevel level, BlockPos centre, RandomSource random, BoundingBox box) {
        // Worn 7×7 floor under the camp.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // Corners are left out.
                if (Math.abs(dx) == 3 && Math.abs(dz) == 3) {
                    continue;
                }
                BlockPos ground = centre.m_7918_(dx, -1, dz);
                boolean edge = Math.abs(dx) == 3 || Math.abs(dz) == 3;
                // Half of the edge tiles are skipped for a ragged outline.
                if (edge && random.m_188501_() < 0.5F) {
                    continue;
                }
                BlockState worn = random.m_188501_() < 0.35F
                        ? Blocks.f_152481_.m_49966_()
                        : random.m_188501_() < 0.5F ? Blocks.f_50546_.m_49966_() : Blocks.f_50599_.m_49966_();
                put(level, box, ground, worn);
                // Air or fluid below the floor gets filled.
                if (level.m_8055_(ground.m_7495_()).m_60795_()
                        || !level.m_6425_(ground.m_7495_()).m_76178_()) {
                    put(level, box, ground.m_7495_(), Blocks.f_50493_.m_49966_());
                }
                // Clear four blocks of space above the floor.
                for (int dy = 0; dy <= 3; dy++) {
                    BlockPos air = centre.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(air).m_60795_()) {
                        put(level, box, air, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }
        // The suitcase itself: closed and lost, facing a random direction.
        Direction facing = Direction.Plane.HORIZONTAL.m_235690_(random);
        put(level, box, centre, DalreTiaMod.DIMENSION_PORTAL.get().m_49966_()
                .m_61124_(DimensionPortalBlock.FACING, facing)
                .m_61124_(DimensionPortalBlock.OPEN, false)
                .m_61124_(DimensionPortalBlock.LOST, true));

        put(level, box, centre.m_7918_(2, 0, 1), Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false));
        // Two logs lying along the Z axis.
        put(level, box, centre.m_7918_(-2, 0, 1), Blocks.f_50005_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z));
        put(level, box, centre.m_7918_(-2, 0, 2), Blocks.f_50005_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z));
        put(level, box, centre.m_7918_(1, 0, -2), Blocks.f_50479_.m_49966_());
        put(level, box, centre.m_7918_(1, 1, -2), Blocks.f_50681_.m_49966_());

        // Barrel filled from the camp loot table.
        BlockPos barrel = centre.m_7918_(-2, 0, -1);
        if (put(level, box, barrel, Blocks.f_50618_.m_49966_())) {
            RandomizableContainerBlockEntity.m_222766_(level, random, barrel, LOOT);
        }
    }
}
