// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.ThrowableItemProjectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

public class ThrowableItemProjectile extends Entity {
}
