// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelHeightAccessor.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
