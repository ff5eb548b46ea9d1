// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext.
package net.minecraft.world.level.levelgen.structure.pieces;

/**
 * Holds none of the game's resource manager, registry access or template manager.
 */
public record StructurePieceSerializationContext() {
}
