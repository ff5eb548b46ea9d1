// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/**
 * Every character counts as 6 pixels wide, while the real Font adds up each glyph's own advance,
 * so widths, cuts and wraps here follow character counts. The draw call renders nothing and only
 * returns x plus that width.
 */
public class Font {
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public String m_92834_(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / 6);
        return text.length() <= chars ? text : text.substring(0, chars);
    }

    /** Word-wraps the text to lines of at most maxWidth (a word longer than a line is cut). */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (m_92895_(joined) <= maxWidth) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(new Line(line));
                for (line = word; m_92895_(line) > maxWidth && maxWidth >= 6; line = line.substring(maxWidth / 6)) {
                    lines.add(new Line(line.substring(0, maxWidth / 6)));
                }
            }
            lines.add(new Line(line));
        }
        return lines;
    }

    /** One wrapped line. */
    private record Line(String text) implements FormattedCharSequence {
        @Override
        public String toString() {
            return text;
        }
    }

    public int m_271703_(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
                         MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + m_92895_(text);
    }

    public enum DisplayMode {
        NORMAL
    }
}
