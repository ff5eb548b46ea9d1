// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.SharedConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * Keeps only its text. Unlike the real EditBox, it has no filter, cursor movement, selection,
 * clipboard or drawing. The colour, border and hint settings are stored without effect.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private int textColor = 0xE0E0E0;
    private boolean bordered = true;
    private boolean editable = true;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_94144_(String text) {
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    public String m_94155_() {
        return value;
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            m_94144_(value);
        }
    }

    public void m_94202_(int color) {
        this.textColor = color;
    }

    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    public void m_94186_(boolean editable) {
        this.editable = editable;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public boolean m_94204_() {
        return f_93624_ && m_93696_() && editable;
    }

    /** Typing goes in at the end (the cursor stays there), up to the length limit. */
    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!m_94204_() || !SharedConstants.m_136188_(c)) return false;
        if (value.length() < maxLength) m_94144_(value + c);
        return true;
    }

    /** Backspace takes the last character; the cursor keys are taken and do nothing more. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_94204_()) return false;
        if (keyCode == 259 && !value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return keyCode == 259 || keyCode == 261 || keyCode == 262 || keyCode == 263 || keyCode == 268 || keyCode == 269;
    }
}
