// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BannerBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain Block here, without Minecraft's rotation state and banner block entity.
 */
public class BannerBlock extends Block {
    public BannerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
