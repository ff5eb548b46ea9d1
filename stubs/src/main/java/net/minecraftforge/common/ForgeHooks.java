// Stand-in for Forge 1.20.1: net.minecraftforge.common.ForgeHooks.
package net.minecraftforge.common;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

public class ForgeHooks {
    /** The vanilla fuels among the stand-in's items, in ticks. */
    private static final Map<Item, Integer> FUELS = Map.of(
            Items.f_42413_, 1600, Items.f_42414_, 1600, Items.f_42585_, 2400,
            Items.f_41837_, 300, Items.f_42647_, 300, Items.f_41960_, 300, Items.f_41997_, 300,
            Items.f_42009_, 300, Items.f_42774_, 300, Items.f_42775_, 300);

    /** Ticks the stack burns as furnace fuel; 0 for what does not burn. */
    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        return stack.m_41619_() ? 0 : FUELS.getOrDefault(stack.m_41720_(), 0);
    }
}
