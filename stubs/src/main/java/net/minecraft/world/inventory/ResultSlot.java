// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ResultSlot.
package net.minecraft.world.inventory;

public class ResultSlot extends Slot {
}
