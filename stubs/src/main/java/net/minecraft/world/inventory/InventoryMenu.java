// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.InventoryMenu.
package net.minecraft.world.inventory;

public class InventoryMenu extends AbstractContainerMenu {
}
