/*
 * Formats item counts and fluid amounts into short labels, and reads a fluid's registry id or its
 * namespace, yielding an empty string when the fluid is unregistered.
 */
package com.dalretia.mod.client;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Small formatters shared by the terminal screens.
 */
final class TerminalScreenUtil {
    private TerminalScreenUtil() {}

    /** Compact item counts: 999, 1.0K, 12.5K, 1.0M … */
    static String itemCount(int count) {
        // Locale.ROOT keeps a dot decimal in every locale: 12,500 becomes "12.5K".
        return count < 1000 ? String.valueOf(count)
                : count < 1_000_000 ? String.format(Locale.ROOT, "%.1fK", count / 1000.0)
                : String.format(Locale.ROOT, "%.1fM", count / 1_000_000.0);
    }

    /** Compact fluid amounts: 500mB, 1B, 12.5B, 2.0KB … */
    static String fluidAmount(long mb) {
        if (mb < 1000) {
            return mb + "mB";
        }
        double b = mb / 1000.0;
        if (b < 1000) {
            // Whole bucket counts drop the decimal: 1000 mB gives "1B" and 12,500 mB gives
            // "12.5B"; 2,000,000 mB goes on to "2.0KB".
            return b == Math.floor(b) ? String.format(Locale.ROOT, "%.0fB", b) : String.format(Locale.ROOT, "%.1fB", b);
        }
        return String.format(Locale.ROOT, "%.1fKB", b / 1000.0);
    }

    static String fluidId(FluidStack f) {
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(f.getFluid());
        // Lowercased full id, or empty when the registry has no key for the fluid.
        return id == null ? "" : id.toString().toLowerCase(Locale.ROOT);
    }

    /** The fluid's registry namespace. */
    static String fluidMod(FluidStack f) {
        ResourceLocation id = ForgeRegistries.FLUIDS.getKey(f.getFluid());
        return id == null ? "" : id.m_135827_().toLowerCase(Locale.ROOT);
    }
}
