// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.Style.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null);

    @Nullable private final Integer color;
    @Nullable private final Boolean bold;
    @Nullable private final ClickEvent clickEvent;
    @Nullable private final HoverEvent hoverEvent;

    private Style(@Nullable Integer color, @Nullable Boolean bold, @Nullable ClickEvent clickEvent,
                  @Nullable HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public Style m_178520_(int rgb) {
        return new Style(rgb, bold, clickEvent, hoverEvent);
    }

    public Style m_131136_(@Nullable Boolean bold) {
        return new Style(color, bold, clickEvent, hoverEvent);
    }

    public Style m_131140_(ChatFormatting format) {
        if (format == ChatFormatting.BOLD) return m_131136_(true);
        Integer rgb = format.m_126665_();
        return rgb == null ? this : m_178520_(rgb);
    }

    public Style m_131142_(@Nullable ClickEvent event) {
        return new Style(color, bold, event, hoverEvent);
    }

    public Style m_131144_(@Nullable HoverEvent event) {
        return new Style(color, bold, clickEvent, event);
    }
}
