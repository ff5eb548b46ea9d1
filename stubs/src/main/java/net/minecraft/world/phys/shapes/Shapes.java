// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.shapes.Shapes.
package net.minecraft.world.phys.shapes;

public class Shapes {
}
