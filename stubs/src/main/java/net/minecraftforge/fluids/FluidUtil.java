// Stand-in for Forge 1.20.1: net.minecraftforge.fluids.FluidUtil.
package net.minecraftforge.fluids;

public class FluidUtil {
}
