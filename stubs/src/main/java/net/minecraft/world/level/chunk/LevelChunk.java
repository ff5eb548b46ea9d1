// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunk.
package net.minecraft.world.level.chunk;

public class LevelChunk {
}
