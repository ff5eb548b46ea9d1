// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.TitleScreen.
package net.minecraft.client.gui.screens;

public class TitleScreen extends Screen {
}
