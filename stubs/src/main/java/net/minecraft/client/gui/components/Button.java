// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.Button.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * A click presses the button as in the real Button. Enter and Space do not, since no key handling
 * is defined. The builder takes only the message, the action and the bounds, with no tooltip or
 * narration options.
 */
public class Button extends AbstractWidget {
    protected final OnPress f_93717_;

    protected Button(Builder builder) {
        super(builder.x, builder.y, builder.width, builder.height, builder.message);
        this.f_93717_ = builder.onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void m_5691_() {
        this.f_93717_.m_93750_(this);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(this);
        }
    }
}
