// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.DataSlot.
package net.minecraft.world.inventory;

public class DataSlot {
}
