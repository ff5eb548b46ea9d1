// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemNameBlockItem.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A block's item named as an item of its own (seeds, berries), not after the block it places. */
public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    String descriptionId() {
        return itemDescriptionId();
    }
}
