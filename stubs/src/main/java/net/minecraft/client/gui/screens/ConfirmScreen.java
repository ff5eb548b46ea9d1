// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.ConfirmScreen.
package net.minecraft.client.gui.screens;

public class ConfirmScreen extends Screen {
}
