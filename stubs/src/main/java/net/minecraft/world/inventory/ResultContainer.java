// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ResultContainer.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class ResultContainer implements Container {
}
