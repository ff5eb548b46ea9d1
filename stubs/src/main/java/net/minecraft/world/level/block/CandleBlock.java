// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CandleBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No candle count or lit state here, unlike Minecraft.
 */
public class CandleBlock extends Block {
    public CandleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
