// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ShieldItem.
package net.minecraft.world.item;

/**
 * Adds nothing to Item, unlike the game's blocking shield.
 */
public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }
}
