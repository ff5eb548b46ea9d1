// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.WorldGenRegion.
package net.minecraft.server.level;

import net.minecraft.world.level.WorldGenLevel;

public class WorldGenRegion implements WorldGenLevel {
}
