// Stand-in for Forge 1.20.1: net.minecraftforge.common.ForgeHooks.
package net.minecraftforge.common;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

public class ForgeHooks {
    /** Ticks the stack burns as furnace fuel; no fuel table here, so 0. */
    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        return 0;
    }
}
