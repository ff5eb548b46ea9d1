// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.BrewingStandMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots 0-2 bottles, 3 ingredient, 4 fuel. */
public class BrewingStandMenu extends AbstractContainerMenu {
    /** The client's copy, filled by the server's sync. */
    public BrewingStandMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(5), new SimpleContainerData(2));
    }

    public BrewingStandMenu(int containerId, Inventory inventory, Container brewingStand, ContainerData data) {
        super(MenuType.BREWING_STAND, containerId);
        // Only the five stand slots are added, while the real menu also adds the player's 36
        // inventory slots.
        m_38897_(new Slot(brewingStand, 0, 56, 51));
        m_38897_(new Slot(brewingStand, 1, 79, 58));
        m_38897_(new Slot(brewingStand, 2, 102, 51));
        m_38897_(new Slot(brewingStand, 3, 79, 17));
        m_38897_(new Slot(brewingStand, 4, 17, 17));
        m_38884_(data);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
