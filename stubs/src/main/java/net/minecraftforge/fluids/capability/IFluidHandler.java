// Stand-in for Forge 1.20.1: net.minecraftforge.fluids.capability.IFluidHandler.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidHandler {
    int getTanks();

    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    boolean isFluidValid(int tank, FluidStack stack);

    int fill(FluidStack resource, FluidAction action);

    FluidStack drain(FluidStack resource, FluidAction action);

    FluidStack drain(int maxDrain, FluidAction action);

    /**
     * Lacks the execute() and simulate() helper methods of Forge's FluidAction.
     */
    enum FluidAction {
        EXECUTE,
        SIMULATE
    }
}
