// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.TransientCraftingContainer.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class TransientCraftingContainer implements Container {
}
