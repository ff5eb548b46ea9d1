// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.living.LivingExperienceDropEvent.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingExperienceDropEvent extends LivingEvent {
    /**
     * Carries no experience amounts, unlike Forge's.
     */
    public LivingExperienceDropEvent(LivingEntity entity) {
        super(entity);
    }
}
