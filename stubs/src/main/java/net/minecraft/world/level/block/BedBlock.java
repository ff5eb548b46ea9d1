// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BedBlock.
package net.minecraft.world.level.block;

public class BedBlock {
}
