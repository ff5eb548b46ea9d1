// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    /** Host-only: the pieces added. */
    public List<StructurePiece> pieces() {
        return pieces;
    }

    public void m_142679_(StructurePiece piece) {
        pieces.add(piece);
    }
}
