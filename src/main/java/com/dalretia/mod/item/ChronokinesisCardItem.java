package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

/** Chronokinesis Card: the daylight cycle on/off and the island's tick
 *  speed, higher with every level. */
public class ChronokinesisCardItem extends LevelledCardItem {
    public ChronokinesisCardItem(Item.Properties props) {
        super(props);
    }

    @Override
    public int group() {
        // CardPower's describe and cardName pick this card's text by the TIME id.
        return CardPower.TIME;
    }

    @Override
    protected String lore() {
        return "A wound mainspring that pulls at time itself.";
    }
}
