// Stand-in for Forge 1.20.1: net.minecraftforge.fluids.capability.IFluidHandler.
package net.minecraftforge.fluids.capability;

public interface IFluidHandler {
}
