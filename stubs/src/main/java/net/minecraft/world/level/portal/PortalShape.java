// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.portal.PortalShape.
package net.minecraft.world.level.portal;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;

public class PortalShape {
    /** No frame is ever recognised here. */
    public static Optional<PortalShape> m_77708_(LevelAccessor level, BlockPos pos, Direction.Axis preferredAxis) {
        return Optional.empty();
    }

    public void m_77743_() {
    }
}
