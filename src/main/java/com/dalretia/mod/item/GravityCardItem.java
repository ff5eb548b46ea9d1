/*
 * Defines the Gravity card: a LevelledCardItem that fixes its group and its lore text.
 */
package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

/** Gravity Card — a levelled card of group 5. */
public class GravityCardItem extends LevelledCardItem {
    public GravityCardItem(Item.Properties props) { super(props); }

    @Override
    public int group() { return CardPower.GRAVITY; }

    /**
     * Takes no stack, so every Gravity card returns this same flavour line.
     */
    @Override
    protected String lore() { return "It weighs nothing at all."; }
}
