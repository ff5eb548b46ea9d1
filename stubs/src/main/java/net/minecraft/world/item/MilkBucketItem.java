// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.MilkBucketItem.
package net.minecraft.world.item;

/**
 * Does nothing when used here; the game's is drunk to clear effects.
 */
public class MilkBucketItem extends Item {
    public MilkBucketItem(Item.Properties properties) {
        super(properties);
    }
}
