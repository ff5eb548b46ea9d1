// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

public class Mob extends LivingEntity {
}
