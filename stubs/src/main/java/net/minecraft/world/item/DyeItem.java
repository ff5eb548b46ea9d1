// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.DyeItem.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

public class DyeItem extends Item {
    private static final Map<DyeColor, DyeItem> BY_COLOR = new EnumMap<>(DyeColor.class);
    private final DyeColor dyeColor;

    public DyeItem(DyeColor dyeColor, Item.Properties properties) {
        super(properties);
        this.dyeColor = dyeColor;
        BY_COLOR.put(dyeColor, this);
    }

    public DyeColor m_41089_() {
        return dyeColor;
    }

    /** The dye item of that colour, or null when none was made. */
    public static DyeItem m_41082_(DyeColor color) {
        return BY_COLOR.get(color);
    }
}
