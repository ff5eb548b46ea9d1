// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.DyeColor.
package net.minecraft.world.item;

import java.util.Locale;

/**
 * Names only here; the game's colours also carry ids and colour values.
 */
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public String m_41065_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
