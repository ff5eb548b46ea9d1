// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BaseEntityBlock.
package net.minecraft.world.level.block;

public class BaseEntityBlock extends Block implements EntityBlock {
}
