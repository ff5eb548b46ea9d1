// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public interface StructurePieceType {
    StructurePiece m_210059_(StructurePieceSerializationContext context, CompoundTag tag);

    interface ContextlessType extends StructurePieceType {
        StructurePiece m_210049_(CompoundTag tag);

        @Override
        default StructurePiece m_210059_(StructurePieceSerializationContext context, CompoundTag tag) {
            return m_210049_(tag);
        }
    }
}
