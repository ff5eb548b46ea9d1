// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.FlowerPotBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Holds no plant, unlike Minecraft's.
 */
public class FlowerPotBlock extends Block {
    public FlowerPotBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
