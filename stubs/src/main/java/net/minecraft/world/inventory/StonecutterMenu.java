// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.StonecutterMenu.
package net.minecraft.world.inventory;

public class StonecutterMenu extends AbstractContainerMenu {
}
