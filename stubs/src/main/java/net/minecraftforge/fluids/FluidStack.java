// Stand-in for Forge 1.20.1: net.minecraftforge.fluids.FluidStack.
package net.minecraftforge.fluids;

public class FluidStack {
}
