// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.living.LivingFallEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingFallEvent extends LivingEvent {
    public LivingFallEvent(LivingEntity entity) {
        super(entity);
    }
}
