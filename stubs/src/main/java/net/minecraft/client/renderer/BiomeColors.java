// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.BiomeColors.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class BiomeColors {
    /**
     * Fixed color; no biome lookup.
     */
    public static int m_108804_(BlockGetter level, BlockPos pos) {
        return 0x48B518;
    }
}
