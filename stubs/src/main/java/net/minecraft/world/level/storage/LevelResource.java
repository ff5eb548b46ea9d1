// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.LevelResource.
package net.minecraft.world.level.storage;

public class LevelResource {
}
