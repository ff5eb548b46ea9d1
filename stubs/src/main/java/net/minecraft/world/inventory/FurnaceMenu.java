// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.FurnaceMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        super(null, containerId, container, data);
    }
}
