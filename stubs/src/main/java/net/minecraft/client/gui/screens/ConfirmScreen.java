// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.ConfirmScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    private final Component message;

    /**
     * Takes no answer callback, unlike Minecraft's.
     */
    public ConfirmScreen(Component title, Component message) {
        super(title);
        this.message = message;
    }
}
