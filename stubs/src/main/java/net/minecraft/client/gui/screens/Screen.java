// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.events.GuiEventListener;

public class Screen implements GuiEventListener {
}
