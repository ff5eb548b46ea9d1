// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.ContainerObjectSelectionList.
package net.minecraft.client.gui.components;

public class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {
}
