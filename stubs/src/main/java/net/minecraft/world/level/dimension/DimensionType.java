// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.dimension.DimensionType.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

/** The parts of a dimension type the stand-in reads: vertical range and sky effects. */
public record DimensionType(int minY, int height, ResourceLocation effectsLocation) {
    /** Host-only: the overworld's, used for types not shipped as data. */
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384, new ResourceLocation("overworld"));
}
