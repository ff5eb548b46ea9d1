// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.SimpleContainerData.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
}
