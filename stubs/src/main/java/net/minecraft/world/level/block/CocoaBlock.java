// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CocoaBlock.
package net.minecraft.world.level.block;

public class CocoaBlock {
}
