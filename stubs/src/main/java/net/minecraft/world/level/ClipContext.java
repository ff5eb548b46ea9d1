// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.ClipContext.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another; blocks are whole cubes, fluids count unless the mode is NONE. */
public class ClipContext {
    final Vec3 from;
    final Vec3 to;
    final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    public enum Block {
        COLLIDER,
        OUTLINE
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
