// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CaveVines.
package net.minecraft.world.level.block;

public interface CaveVines {
}
