// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.DyeItem.
package net.minecraft.world.item;

public class DyeItem extends Item {
}
