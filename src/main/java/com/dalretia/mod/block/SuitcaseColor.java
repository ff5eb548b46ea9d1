package com.dalretia.mod.block;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * A suitcase's cosmetic dye. VIOLET is the undyed default; the others follow the
 * vanilla dye colors. On an item the color is kept in the stack's tag.
 */
public enum SuitcaseColor implements StringRepresentable {
    /**
     * VIOLET must stay first with a null dye, because of(DyeColor) scans in order and a null input
     * matches it.
     */
    VIOLET(null), WHITE(DyeColor.WHITE), ORANGE(DyeColor.ORANGE), MAGENTA(DyeColor.MAGENTA),
    LIGHT_BLUE(DyeColor.LIGHT_BLUE), YELLOW(DyeColor.YELLOW), LIME(DyeColor.LIME),
    PINK(DyeColor.PINK), GRAY(DyeColor.GRAY), LIGHT_GRAY(DyeColor.LIGHT_GRAY),
    CYAN(DyeColor.CYAN), BLUE(DyeColor.BLUE), BROWN(DyeColor.BROWN), GREEN(DyeColor.GREEN),
    RED(DyeColor.RED), BLACK(DyeColor.BLACK);

    private static final String TAG = "SuitcaseColor";

    public final @Nullable DyeColor dye;

    SuitcaseColor(@Nullable DyeColor dye) { this.dye = dye; }

    /**
     * The lowercase constant name, e.g. LIGHT_BLUE becomes "light_blue". It is both the block
     * state value and the item tag value, so renaming a constant orphans saved values.
     */
    @Override public String m_7912_() { return this.name().toLowerCase(Locale.ROOT); }

    public static SuitcaseColor of(DyeColor dye) {
        // Any dye without a matching constant maps to VIOLET.
        for (SuitcaseColor c : values()) if (c.dye == dye) return c;
        return VIOLET;
    }

    /** Reads the color from the item's tag; VIOLET when it is missing or unknown. */
    public static SuitcaseColor of(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG)) return VIOLET;
        String s = tag.m_128461_(TAG);
        for (SuitcaseColor c : values()) if (c.m_7912_().equals(s)) return c;
        return VIOLET;
    }

    public static ItemStack set(ItemStack stack, SuitcaseColor color) {
        // Because VIOLET leaves no tag behind, undyed stacks match untagged ones when stacking.
        if (color == VIOLET) {
            // VIOLET is stored as no tag; an emptied tag is removed
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                tag.m_128473_(TAG);
                if (tag.m_128456_()) stack.m_41751_(null);
            }
        } else {
            // Creates the tag when missing; the same stack is changed and returned.
            stack.m_41784_().m_128359_(TAG, color.m_7912_());
        }
        return stack;
    }
}
