// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.NoiseColumn.
package net.minecraft.world.level;

public class NoiseColumn {
}
