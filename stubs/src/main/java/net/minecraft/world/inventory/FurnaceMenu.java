// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.FurnaceMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractFurnaceMenu {
    /** The client's copy, filled by the server's sync. */
    public FurnaceMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(3), new SimpleContainerData(4));
    }

    public FurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        // No smelting recipe type is passed, unlike the game's furnace menu.
        super(MenuType.FURNACE, containerId, inventory, container, data);
    }
}
