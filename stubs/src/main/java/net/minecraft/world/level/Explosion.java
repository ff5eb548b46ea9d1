// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.Explosion.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only the blast's data; unlike Minecraft's Explosion, it gathers and destroys nothing
 * itself.
 */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /** The blocks it will destroy; editable until they are removed. */
    public List<BlockPos> m_46081_() {
        return toBlow;
    }

    /** Forge addition: the centre. */
    public Vec3 getPosition() {
        return new Vec3(x, y, z);
    }
}
