// Stand-in for Forge 1.20.1: net.minecraftforge.fluids.FluidActionResult.
package net.minecraftforge.fluids;

public class FluidActionResult {
}
