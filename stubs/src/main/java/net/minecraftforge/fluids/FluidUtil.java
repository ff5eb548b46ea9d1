// Stand-in for Forge 1.20.1: net.minecraftforge.fluids.FluidUtil.
package net.minecraftforge.fluids;

import java.util.Optional;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/** Items carry no fluid capability here, so every container reads as holding nothing. */
public class FluidUtil {
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        return Optional.empty();
    }

    public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler fluidSource, int maxAmount,
                                                     Player player, boolean doFill) {
        return FluidActionResult.FAILURE;
    }

    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler fluidDestination, int maxAmount,
                                                      Player player, boolean doDrain) {
        return FluidActionResult.FAILURE;
    }
}
