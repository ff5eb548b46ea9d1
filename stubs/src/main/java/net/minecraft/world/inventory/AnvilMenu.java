// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.AnvilMenu.
package net.minecraft.world.inventory;

public class AnvilMenu extends AbstractContainerMenu {
}
