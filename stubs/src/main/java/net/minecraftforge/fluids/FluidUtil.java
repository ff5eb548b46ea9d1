// Stand-in for Forge 1.20.1: net.minecraftforge.fluids.FluidUtil.
package net.minecraftforge.fluids;

import java.util.Optional;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;

/**
 * The bucket is the one fluid container item here, as Forge's FluidBucketWrapper has it: one bucket holds 1000 mB
 * of its fluid or nothing, and fills or empties only by a whole bucketful. Each call works on one of the container.
 */
public class FluidUtil {
    private static final int BUCKET = 1000;

    /** What one of the container holds (empty for an empty bucket); nothing for an item that holds no fluid. */
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        return container.m_41720_() instanceof BucketItem bucket ? Optional.of(new FluidStack(bucket.getFluid(), BUCKET)) : Optional.empty();
    }

    /** An empty bucket takes a bucketful of a fluid a bucket holds from the source: the filled bucket, drained if doFill. */
    public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler fluidSource, int maxAmount,
                                                     Player player, boolean doFill) {
        if (!getFluidContained(container).map(FluidStack::isEmpty).orElse(false)) return FluidActionResult.FAILURE;
        FluidStack drainable = fluidSource.drain(maxAmount, FluidAction.SIMULATE);
        if (drainable.getAmount() < BUCKET || filledBucket(drainable.getFluid()).m_41619_()) return FluidActionResult.FAILURE;
        if (!doFill) return new FluidActionResult(filledBucket(drainable.getFluid()));
        FluidStack drained = fluidSource.drain(new FluidStack(drainable.getFluid(), BUCKET), FluidAction.EXECUTE);
        return new FluidActionResult(drained.getAmount() >= BUCKET ? filledBucket(drained.getFluid()) : container.m_255036_(1));
    }

    /** A full bucket pours its bucketful into a destination that takes it all: the empty bucket, poured if doDrain. */
    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler fluidDestination, int maxAmount,
                                                      Player player, boolean doDrain) {
        FluidStack held = maxAmount < BUCKET ? FluidStack.EMPTY : getFluidContained(container).orElse(FluidStack.EMPTY);
        int fillable = held.isEmpty() ? 0 : fluidDestination.fill(held.copy(), FluidAction.SIMULATE);
        if (fillable <= 0 || doDrain && fillable < BUCKET) return FluidActionResult.FAILURE;
        if (!doDrain) return new FluidActionResult(container.m_255036_(1));
        return fluidDestination.fill(held, FluidAction.EXECUTE) > 0 ? new FluidActionResult(new ItemStack(Items.f_42446_))
                : FluidActionResult.FAILURE;
    }

    /** Forge's getFilledBucket: the bucket that holds the fluid, none for a fluid no bucket holds. */
    private static ItemStack filledBucket(Fluid fluid) {
        return fluid == Fluids.f_76193_ ? new ItemStack(Items.f_42447_) : ItemStack.f_41583_;
    }
}
