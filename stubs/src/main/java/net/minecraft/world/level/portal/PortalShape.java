// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.portal.PortalShape.
package net.minecraft.world.level.portal;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** An empty upright frame of obsidian, 2 to 21 wide and 3 to 21 tall, around a cell. */
public class PortalShape {
    private final LevelAccessor level;
    private final Direction right;
    private BlockPos bottomLeft;
    private int width;
    private int height;

    private PortalShape(LevelAccessor level, BlockPos pos, Direction.Axis axis) {
        this.level = level;
        this.right = axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
        BlockPos p = pos;
        for (int i = 0; i < 21 && empty(p.m_7495_()); i++) p = p.m_7495_();
        for (int i = 0; i < 21 && empty(p.m_121945_(right.m_122424_())); i++) p = p.m_121945_(right.m_122424_());
        bottomLeft = p;
        while (width < 22 && empty(p.m_5484_(right, width))) width++;
        while (height < 22 && row(height)) height++;
    }

    /** The frame around the cell, on the preferred axis first. */
    public static Optional<PortalShape> m_77708_(LevelAccessor level, BlockPos pos, Direction.Axis preferredAxis) {
        for (Direction.Axis axis : new Direction.Axis[] {preferredAxis,
                preferredAxis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X}) {
            PortalShape shape = new PortalShape(level, pos, axis);
            // A frame that already holds portal blocks passes here; Minecraft's
            // findEmptyPortalShape also demands none inside.
            if (shape.valid()) return Optional.of(shape);
        }
        return Optional.empty();
    }

    /** Fills the frame with portal blocks. */
    public void m_77743_() {
        for (int i = 0; i < width; i++) {
            // Blocks go in with their default state, not with their axis set to the frame's as in
            // Minecraft.
            for (int j = 0; j < height; j++) level.m_7731_(bottomLeft.m_5484_(right, i).m_6630_(j), Blocks.f_50142_.m_49966_(), 18);
        }
    }

    private boolean empty(BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Fire is not empty here, unlike Minecraft, which also lets fire fill the frame.
        return state.m_60795_() || state.m_60713_(Blocks.f_50142_);
    }

    private boolean obsidian(BlockPos pos) {
        return level.m_8055_(pos).m_60713_(Blocks.f_50080_);
    }

    private boolean row(int j) {
        for (int i = 0; i < width; i++) if (!empty(bottomLeft.m_5484_(right, i).m_6630_(j))) return false;
        return true;
    }

    private boolean valid() {
        if (width < 2 || width > 21 || height < 3 || height > 21) return false;
        for (int i = 0; i < width; i++) {
            BlockPos column = bottomLeft.m_5484_(right, i);
            if (!obsidian(column.m_7495_()) || !obsidian(column.m_6630_(height))) return false;
        }
        for (int j = 0; j < height; j++) {
            if (!obsidian(bottomLeft.m_121945_(right.m_122424_()).m_6630_(j))
                    || !obsidian(bottomLeft.m_5484_(right, width).m_6630_(j))) return false;
        }
        return true;
    }
}
