// Stand-in for Minecraft 1.20.1: net.minecraft.ChatFormatting.
package net.minecraft;

import javax.annotation.Nullable;

public enum ChatFormatting {
    DARK_AQUA(0x00AAAA),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    BOLD(null);

    @Nullable private final Integer color;

    ChatFormatting(@Nullable Integer color) {
        this.color = color;
    }

    /** The RGB colour, or null for a format such as BOLD. */
    @Nullable
    public Integer m_126665_() { return color; }
}
