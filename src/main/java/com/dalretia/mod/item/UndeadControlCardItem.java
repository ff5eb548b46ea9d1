/*
 * Card item that reports the MONSTERS group from CardPower and a fixed lore line; its other
 * behaviour is inherited from LevelledCardItem.
 */
package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

public class UndeadControlCardItem extends LevelledCardItem {

    public UndeadControlCardItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int group() {
        return CardPower.MONSTERS;
    }

    @Override
    protected String lore() {
        return "Cold to the touch, and it whispers back.";
    }
}
