// Stand-in for Minecraft 1.20.1: net.minecraft.world.Containers.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Would spawn the stack as an item entity; the stand-in drops nothing. */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
    }
}
