// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ClickType.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
