/*
 * Defines the Energy card: a LevelledCardItem that fixes its group and its lore text.
 */
package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

/** Energy Card — a levelled card of group 4. */
public class EnergyCardItem extends LevelledCardItem {
    public EnergyCardItem(Item.Properties props) { super(props); }

    /**
     * Group comes from the shared CardPower.ENERGY constant.
     */
    @Override
    public int group() { return CardPower.ENERGY; }

    @Override
    protected String lore() { return "A cell that hums, warm in the hand."; }
}
