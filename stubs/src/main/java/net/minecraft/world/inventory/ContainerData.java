// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ContainerData.
package net.minecraft.world.inventory;

public interface ContainerData {
}
