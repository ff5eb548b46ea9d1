// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.living.LivingHurtEvent.
package net.minecraftforge.event.entity.living;

public class LivingHurtEvent {
}
