// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.living.LivingDropsEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingDropsEvent extends LivingEvent {
    /**
     * Carries no drops or source, unlike Forge's.
     */
    public LivingDropsEvent(LivingEntity entity) {
        super(entity);
    }
}
