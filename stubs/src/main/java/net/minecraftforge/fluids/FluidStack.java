// Stand-in for Forge 1.20.1: net.minecraftforge.fluids.FluidStack.
package net.minecraftforge.fluids;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidStack {
    /**
     * Holds a null fluid, which Forge's constructor rejects with an exception; Forge's EMPTY holds
     * Fluids.EMPTY.
     */
    public static final FluidStack EMPTY = new FluidStack(null, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        // Returns the raw fluid even when empty, unlike Forge, which gives Fluids.EMPTY.
        return fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void grow(int amount) {
        this.amount += amount;
    }

    public boolean isEmpty() {
        return fluid == null || fluid == Fluids.f_76191_ || amount <= 0;
    }

    public FluidStack copy() {
        return new FluidStack(fluid, amount);
    }

    public boolean isFluidEqual(FluidStack other) {
        return other != null && fluid == other.fluid;
    }

    /** Its fluid type's name: a vanilla fluid's is its block's (air for none), a mod's fluid_type.<namespace>.<path>. */
    public Component getDisplayName() {
        ResourceLocation id = fluid == null ? null : ForgeRegistries.FLUIDS.getKey(fluid);
        if (id == null || fluid == Fluids.f_76191_) return Component.m_237115_("block.minecraft.air");
        return Component.m_237115_((id.m_135827_().equals("minecraft") ? "block." : "fluid_type.") + id.m_135827_() + "." + id.m_135815_());
    }
}
