// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / 6);
        return text.length() <= chars ? text : text.substring(0, chars);
    }

    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        return new ArrayList<>();
    }

    public int m_271703_(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
                         MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + m_92895_(text);
    }

    public enum DisplayMode {
        NORMAL
    }
}
