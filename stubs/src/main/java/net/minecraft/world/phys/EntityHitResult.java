// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.EntityHitResult.
package net.minecraft.world.phys;

public class EntityHitResult extends HitResult {
}
