// Stand-in for Forge 1.20.1: net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions.
package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    /**
     * Ignores the fluid, unlike Forge, and returns blank defaults.
     */
    static IClientFluidTypeExtensions of(Fluid fluid) {
        return DEFAULT;
    }

    default ResourceLocation getStillTexture(FluidStack stack) {
        return null;
    }

    default int getTintColor(FluidStack stack) {
        return 0xFFFFFFFF;
    }
}
