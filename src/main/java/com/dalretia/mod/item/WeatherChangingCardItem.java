/*
 * Card item that reports the WEATHER group from CardPower and a fixed lore line; its other
 * behaviour is inherited from LevelledCardItem.
 */
package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

public class WeatherChangingCardItem extends LevelledCardItem {

    public WeatherChangingCardItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int group() {
        return CardPower.WEATHER;
    }

    @Override
    protected String lore() {
        return "A barometric chip tuned to the island sky.";
    }
}
