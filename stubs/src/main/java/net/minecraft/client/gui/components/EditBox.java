// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

public class EditBox extends AbstractWidget {
}
