// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.client.gui.screens.Screen;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
}
