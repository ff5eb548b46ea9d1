package com.dalretia.mod.item;

import net.minecraft.world.item.Item;

/** Biome Card: chooses the island's biome. 30: deserts, jungles, snow,
 *  swamps; 50: any biome of the Overworld. */
public class BiomeCardItem extends LevelledCardItem {
    public BiomeCardItem(Item.Properties props) {
        super(props);
    }

    /**
     * CardPower's describe and cardName pick this card's text by the BIOME id.
     */
    @Override
    public int group() {
        return CardPower.BIOME;
    }

    @Override
    protected String lore() {
        return "Soil, seed and season, pressed flat.";
    }
}
