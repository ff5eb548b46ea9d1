// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.portal.PortalForcer.
package net.minecraft.world.level.portal;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.ITeleporter;

/** A level's portals, as those who go through one arrive there. */
public class PortalForcer implements ITeleporter {
    private final ServerLevel level;

    public PortalForcer(ServerLevel level) {
        this.level = level;
    }

    /**
     * Host-only: what arrives does so at its position scaled between the levels (a block of the
     * Nether is eight of any other level's), standing in a portal made there.
     */
    @Override
    public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw,
                              Function<Boolean, Entity> repositionEntity) {
        double scale = scale(currentWorld) / scale(destWorld);
        BlockPos at = BlockPos.m_274561_(entity.m_20185_() * scale, entity.m_20186_(), entity.m_20189_() * scale);
        for (int i = -1; i <= 2; i++) {
            for (int j = -1; j <= 3; j++) {
                boolean frame = i == -1 || i == 2 || j == -1 || j == 3;
                level.m_46597_(at.m_7918_(i, j, 0), (frame ? Blocks.f_50080_ : Blocks.f_50142_).m_49966_());
            }
        }
        Entity arrived = repositionEntity.apply(true);
        if (arrived != null) arrived.m_6021_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        return arrived;
    }

    private static double scale(Level level) {
        return level.m_46472_().equals(Level.f_46429_) ? 8.0 : 1.0;
    }
}
