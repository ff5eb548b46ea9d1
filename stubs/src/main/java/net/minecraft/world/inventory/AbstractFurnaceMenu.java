// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.AbstractFurnaceMenu.
package net.minecraft.world.inventory;

public class AbstractFurnaceMenu extends AbstractContainerMenu {
}
