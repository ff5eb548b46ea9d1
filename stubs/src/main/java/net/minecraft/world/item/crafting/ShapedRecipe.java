// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.ShapedRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> recipeItems,
                        ItemStack result) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    public int m_44220_() {
        return width;
    }

    /** Matches the pattern at the grid's top-left corner, unmirrored. */
    @Override
    public boolean m_5818_(TransientCraftingContainer grid, Level level) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                Ingredient want = x < width && y < height ? recipeItems.get(x + y * width) : null;
                ItemStack have = grid.m_8020_(x + y * grid.m_39347_());
                if (want == null ? !have.m_41619_() : !want.test(have)) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(TransientCraftingContainer grid, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int w, int h) {
        return w >= width && h >= height;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return recipeItems;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    /** No serializer is registered for the stand-in. */
    @Override
    public RecipeSerializer<?> m_7707_() {
        return null;
    }
}
