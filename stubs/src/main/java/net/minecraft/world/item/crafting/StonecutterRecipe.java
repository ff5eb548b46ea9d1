// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.StonecutterRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public class StonecutterRecipe implements Recipe<Container> {
}
