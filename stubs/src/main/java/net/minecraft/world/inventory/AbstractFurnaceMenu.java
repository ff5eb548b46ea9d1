// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.AbstractFurnaceMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Slots 0 input, 1 fuel, 2 result, then the player's inventory (3-29) and hotbar (30-38); data 0 lit time, 1 lit
 * duration, 2 cooking progress, 3 cooking total.
 */
public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
    private final ContainerData data;

    protected AbstractFurnaceMenu(MenuType<?> menuType, int containerId, Inventory inventory, Container container,
                                  ContainerData data) {
        super(menuType, containerId);
        this.data = data;
        m_38897_(new Slot(container, 0, 56, 17));
        m_38897_(new Slot(container, 1, 56, 53));
        m_38897_(new Slot(container, 2, 116, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
        for (int i = 0; i < 36; i++) {
            m_38897_(new Slot(inventory, (i + 9) % 36, 8 + i % 9 * 18, 84 + i / 9 * 18 + i / 27 * 4));
        }
        m_38884_(data);
    }

    /** Arrow width, 0..24. */
    public int m_38995_() {
        int progress = data.m_6413_(2), total = data.m_6413_(3);
        return total != 0 && progress != 0 ? progress * 24 / total : 0;
    }

    /** Flame height, 0..13. */
    public int m_38996_() {
        int duration = data.m_6413_(1);
        if (duration == 0) duration = 200;
        return data.m_6413_(0) * 13 / duration;
    }

    public boolean m_38997_() {
        return data.m_6413_(0) > 0;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Shift-click moves nothing and gives an empty stack here, while the real furnace menu
        // moves the stack between its slots and the inventory.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Always true here, where the real menu asks the container whether the player may still
        // use it.
        return true;
    }
}
