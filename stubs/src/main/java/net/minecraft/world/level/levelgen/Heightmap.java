// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.Heightmap.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG,
        WORLD_SURFACE,
        OCEAN_FLOOR_WG,
        OCEAN_FLOOR,
        MOTION_BLOCKING,
        MOTION_BLOCKING_NO_LEAVES;

        /**
         * Host-only: whether the state tops a column of this kind: any block for the surface, solid blocks for
         * the ocean floor, solid blocks or fluid for motion blocking (leaves left out of NO_LEAVES).
         */
        public boolean counts(BlockState state) {
            return switch (this) {
                case WORLD_SURFACE_WG, WORLD_SURFACE -> !state.m_60795_();
                case OCEAN_FLOOR_WG, OCEAN_FLOOR -> state.m_280296_();
                case MOTION_BLOCKING -> state.m_280296_() || !state.m_60819_().m_76178_();
                case MOTION_BLOCKING_NO_LEAVES -> (state.m_280296_() || !state.m_60819_().m_76178_())
                        && !(state.m_60734_() instanceof LeavesBlock);
            };
        }
    }
}
