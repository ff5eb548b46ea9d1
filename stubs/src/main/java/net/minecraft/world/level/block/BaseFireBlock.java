// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BaseFireBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Sets nothing alight here, unlike Minecraft, where entities inside fire catch fire.
 */
public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
