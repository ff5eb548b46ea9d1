// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.PotionItem.
package net.minecraft.world.item;

/**
 * Adds nothing to Item, unlike the game's drinkable potion.
 */
public class PotionItem extends Item {
    public PotionItem(Item.Properties properties) {
        super(properties);
    }
}
