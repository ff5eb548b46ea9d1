// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.EntityMobGriefingEvent.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

/** Result DENY forbids the griefing, DEFAULT follows the mobGriefing game rule. */
public class EntityMobGriefingEvent extends EntityEvent {
    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }
}
