// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.AnvilBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Extends plain Block here, unlike Minecraft, where the anvil is a falling block with a facing.
 */
public class AnvilBlock extends Block {
    public AnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
