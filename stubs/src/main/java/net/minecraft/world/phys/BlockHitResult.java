// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.BlockHitResult.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
}
