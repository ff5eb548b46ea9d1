// Stand-in for Minecraft 1.20.1: net.minecraft.world.Containers.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    /** Spawns the stack as an item entity at x, y, z (an empty stack spawns nothing). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (!stack.m_41619_()) level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }
}
