// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.VoxelShape.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
