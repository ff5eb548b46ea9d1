// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.Gui.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/**
 * Only stores the message; nothing displays it.
 */
public class Gui {
    private Component overlayMessage;
    private boolean animateOverlayMessageColor;

    public void m_93063_(Component message, boolean animateColor) {
        this.overlayMessage = message;
        this.animateOverlayMessageColor = animateColor;
    }
}
