package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

/**
 * The Suitcase Master Card — the key to a Computer Suitcase. It sits in
 * group -1 rather than one of the levelled groups.
 */
public class SuitcaseMasterCardItem extends LevelledCardItem {

    public SuitcaseMasterCardItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public int group() {
        // -1 lies outside every levelled group.
        return -1;
    }

    @Override
    protected String lore() {
        return "The key to a Computer Suitcase.";
    }
}
