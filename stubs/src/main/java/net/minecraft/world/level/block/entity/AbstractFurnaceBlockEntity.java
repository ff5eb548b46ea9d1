// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;

public class AbstractFurnaceBlockEntity extends BlockEntity implements Container {
}
