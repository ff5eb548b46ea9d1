package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

/** A card holding a living sample pressed between glass. */
public class OrganismCardItem extends LevelledCardItem {

    public OrganismCardItem(Item.Properties props) {
        super(props);
    }

    @Override
    public int group() {
        // Group 2 selects this card's cost per level and its described powers.
        return CardPower.LIFE;
    }

    @Override
    protected String lore() {
        return "A living sample pressed between glass panes.";
    }
}
