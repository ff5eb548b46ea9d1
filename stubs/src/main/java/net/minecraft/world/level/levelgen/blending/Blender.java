// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.blending.Blender.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
