// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.decoration.ItemFrame.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;

public class ItemFrame extends Entity {
}
