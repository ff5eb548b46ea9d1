// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.StonecutterBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Lacks Minecraft's facing property.
 */
public class StonecutterBlock extends Block {
    public StonecutterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
