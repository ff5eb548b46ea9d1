// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.SmithingTableBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class SmithingTableBlock extends CraftingTableBlock {
    public SmithingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
