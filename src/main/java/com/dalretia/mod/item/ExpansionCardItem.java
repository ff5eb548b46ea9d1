/*
 * Defines the Expansion card: a LevelledCardItem that fixes its group and its lore text.
 */
package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

/** Expansion Card — a levelled card of group 6. */
public class ExpansionCardItem extends LevelledCardItem {
    public ExpansionCardItem(Item.Properties props) { super(props); }

    /**
     * Group comes from the CardPower.EXPANSION constant, not a literal number.
     */
    @Override
    public int group() { return CardPower.EXPANSION; }

    @Override
    protected String lore() { return "A map whose margins keep moving."; }
}
