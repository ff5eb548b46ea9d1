// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.BlastingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BlastingRecipe implements Recipe<Container> {
    private static final RecipeType<BlastingRecipe> TYPE = new RecipeType<>() {
        @Override
        public String toString() {
            return "blasting";
        }
    };
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;

    public BlastingRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return ingredient.test(container.m_8020_(0));
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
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

    @Override
    public RecipeType<?> m_6671_() {
        return TYPE;
    }
}
