// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ContainerLevelAccess.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
}
