// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.SmithingTransformRecipe.
package net.minecraft.world.item.crafting;

public class SmithingTransformRecipe implements SmithingRecipe {
}
