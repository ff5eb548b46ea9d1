// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CraftingTableBlock.
package net.minecraft.world.level.block;

public class CraftingTableBlock {
}
