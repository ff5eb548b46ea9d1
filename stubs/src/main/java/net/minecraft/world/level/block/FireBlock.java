// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.FireBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** Fire as a block that stays where it is lit; it neither spreads nor burns out here. */
public class FireBlock extends BaseFireBlock {
    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
