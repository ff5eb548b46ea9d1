// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public static MutableComponent m_237204_(ComponentContents contents) {
        return new MutableComponent(contents);
    }

    @Override
    public ComponentContents m_214077_() { return contents; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        // Other contents add nothing here; the game's getString renders keybind, score and other
        // contents too.
        if (contents instanceof LiteralContents literal) out.append(literal.text());
        else if (contents instanceof TranslatableContents translatable) out.append(translatable.resolve());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.m_131140_(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.m_131140_(format);
        return this;
    }

    @Override
    public String toString() {
        // Gives the plain text here; the game's toString lists contents, style and siblings
        // instead.
        return getString();
    }
}
