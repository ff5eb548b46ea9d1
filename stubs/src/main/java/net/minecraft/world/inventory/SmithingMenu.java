// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.SmithingMenu.
package net.minecraft.world.inventory;

public class SmithingMenu extends AbstractContainerMenu {
}
