// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.ItemLike;

public class Block extends BlockBehaviour implements ItemLike {
}
