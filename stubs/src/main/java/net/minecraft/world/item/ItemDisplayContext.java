// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemDisplayContext.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIXED
}
