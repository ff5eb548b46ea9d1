// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.SmithingTemplateItem.
package net.minecraft.world.item;

/**
 * Takes only properties, unlike the game's, which takes description texts and slot icons.
 */
public class SmithingTemplateItem extends Item {
    SmithingTemplateItem(Item.Properties properties) {
        super(properties);
    }
}
