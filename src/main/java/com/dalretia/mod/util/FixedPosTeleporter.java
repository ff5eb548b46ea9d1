package com.dalretia.mod.util;

import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.util.ITeleporter;

/**
 * A teleporter for {@code changeDimension} that builds no portal and searches
 * for none: the player or mob arrives exactly at the given position.
 */
public class FixedPosTeleporter implements ITeleporter {

    private final double x;
    private final double y;
    private final double z;

    public FixedPosTeleporter(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw,
                              Function<Boolean, Entity> repositionEntity) {
        // false: no vanilla portal is looked for or made. For a mob this gives the copy made in
        // the destination (null if none could be made), for a player the player itself.
        Entity arrived = repositionEntity.apply(false);
        if (arrived != null) arrived.m_6021_(x, y, z);
        return arrived;
    }
}
