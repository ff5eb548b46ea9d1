// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.BrewingStandMenu.
package net.minecraft.world.inventory;

public class BrewingStandMenu extends AbstractContainerMenu {
}
