// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.SmokingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public abstract class SmokingRecipe implements Recipe<Container> {
}
