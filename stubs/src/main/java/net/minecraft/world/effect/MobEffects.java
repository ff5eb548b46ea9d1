// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

public class MobEffects {
}
