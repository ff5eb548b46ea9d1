// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.CraftingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.inventory.TransientCraftingContainer;

/**
 * Lacks the game's crafting category method.
 */
public interface CraftingRecipe extends Recipe<TransientCraftingContainer> {
    @Override
    default RecipeType<?> m_6671_() {
        return RecipeType.f_44107_;
    }
}
