// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureType.
package net.minecraft.world.level.levelgen.structure;

public interface StructureType {
}
