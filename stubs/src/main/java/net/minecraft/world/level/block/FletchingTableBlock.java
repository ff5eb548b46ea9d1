// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.FletchingTableBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FletchingTableBlock extends CraftingTableBlock {
    public FletchingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
