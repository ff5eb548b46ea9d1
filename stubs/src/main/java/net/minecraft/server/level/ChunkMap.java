// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ChunkMap.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    /** Nothing is sent: there are no clients here. */
    public void m_274524_(List<ChunkAccess> chunks) {
    }
}
