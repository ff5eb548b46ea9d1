// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.Level.
package net.minecraft.world.level;

public class Level implements LevelAccessor {
}
