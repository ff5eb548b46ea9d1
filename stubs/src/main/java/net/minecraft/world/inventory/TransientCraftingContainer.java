// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.TransientCraftingContainer.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** A crafting grid: slots as a SimpleContainer, each change reported to its menu. */
public class TransientCraftingContainer extends SimpleContainer {
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(width * height);
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    public int m_39347_() {
        return width;
    }

    public int m_39346_() {
        return height;
    }

    @Override
    public void m_6596_() {
        menu.m_6199_(this);
    }
}
