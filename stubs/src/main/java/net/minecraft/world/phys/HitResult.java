// Stand-in for Minecraft 1.20.1: net.minecraft.world.phys.HitResult.
package net.minecraft.world.phys;

public class HitResult {
}
