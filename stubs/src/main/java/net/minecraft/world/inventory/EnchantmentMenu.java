// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.EnchantmentMenu.
package net.minecraft.world.inventory;

public class EnchantmentMenu extends AbstractContainerMenu {
}
