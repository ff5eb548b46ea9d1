// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.AttachedStemBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Has no facing state here, unlike Minecraft's attached stem.
 */
public class AttachedStemBlock extends BushBlock {
    public AttachedStemBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
