package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * The Suitcase Tablet's battery — kept as whole numbers on the item itself.
 */
public final class SuitcasePower {

    /**
     * Power always lies in 0..DEVICE_MAX, since values are clamped both when written and when
     * read.
     */
    public static final int DEVICE_MAX = 100;
    /** Power cost of opening the Tablet. */
    public static final int TABLET_OPEN = 5;
    /** Power gained per second while charging. */
    public static final int CHARGE_PER_SECOND = 2;

    private static final String POWER = "SuitcasePower";
    private static final String CHARGING = "Charging";

    private SuitcasePower() {
    }

    public static boolean isDevice(ItemStack stack) {
        return stack.m_150930_(DalreTiaMod.SUITCASE_TABLET.get());
    }

    /** Full when no power value is stored yet. */
    public static int get(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no stored value reads as full, so a fresh tablet starts at 100.
        if (tag == null || !tag.m_128441_(POWER)) return DEVICE_MAX;
        // Clamping on read keeps an edited tag in range; a stored 150 reads as 100.
        return Mth.m_14045_(tag.m_128451_(POWER), 0, DEVICE_MAX);
    }

    public static void set(ItemStack stack, int power) {
        stack.m_41784_().m_128405_(POWER, Mth.m_14045_(power, 0, DEVICE_MAX));
    }

    /** False, with nothing taken, when there isn't enough power. */
    public static boolean use(ItemStack stack, int amount) {
        int have = get(stack);
        // All or nothing: with 3 stored, use(stack, 5) fails and 3 stays.
        if (have < amount) return false;
        set(stack, have - amount);
        return true;
    }

    /** Whether the charging flag is set on the item. */
    public static boolean charging(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(CHARGING);
    }

    public static void setCharging(ItemStack stack, boolean on) {
        // When nothing changes this is a no-op, so clearing the flag on a tagless stack never
        // creates a tag. Clearing removes the key rather than storing false.
        if (charging(stack) == on) return;
        if (on) {
            stack.m_41784_().m_128379_(CHARGING, true);
        } else if (stack.m_41783_() != null) {
            stack.m_41783_().m_128473_(CHARGING);
        }
    }

    /** The bar hides itself on a full battery, like any honest durability bar. */
    public static boolean barVisible(ItemStack stack) {
        return get(stack) < DEVICE_MAX;
    }

    public static int barWidth(ItemStack stack) {
        // Width runs from 0 to 13. For example, 50 power gives round(6.5) = 7, and 5 power gives
        // round(0.65) = 1.
        return Math.round(13f * get(stack) / DEVICE_MAX);
    }

    /** Purple above a quarter charge, orange above a tenth, red below that. */
    public static int barColor(ItemStack stack) {
        float fraction = (float) get(stack) / DEVICE_MAX;
        // Both thresholds are strict: exactly 25 power is orange and exactly 10 is red.
        return fraction > 0.25f ? 0xA77BFF : fraction > 0.1f ? 0xFFB347 : 0xFF5A4A;
    }
}
