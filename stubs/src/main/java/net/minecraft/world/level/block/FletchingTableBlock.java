// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.FletchingTableBlock.
package net.minecraft.world.level.block;

public class FletchingTableBlock {
}
