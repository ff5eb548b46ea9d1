// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.item.ClampedItemPropertyFunction.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction {
    /**
     * Nothing here clamps the result to 0..1, unlike the game's default call method, which does.
     */
    float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
}
