// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.LanternBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Lacks Minecraft's hanging and waterlogged properties.
 */
public class LanternBlock extends Block {
    public LanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
