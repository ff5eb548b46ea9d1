// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.ServerLevelAccessor.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
