// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.TitleScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * No buttons, unlike Minecraft's.
 */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237115_("narrator.screen.title"));
    }
}
