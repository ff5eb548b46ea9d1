// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.AnvilMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots 0 and 1 inputs, 2 result. */
public class AnvilMenu extends AbstractContainerMenu {
    private final SimpleContainer inputs = new SimpleContainer(2);
    private final ResultContainer result = new ResultContainer();
    private int cost;
    private String itemName = "";

    public AnvilMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        // No menu type and no player inventory slots here, unlike the real anvil menu, which has
        // both.
        super(null, containerId);
        m_38897_(new Slot(inputs, 0, 27, 47));
        m_38897_(new Slot(inputs, 1, 76, 47));
        m_38897_(new Slot(result, 0, 134, 47) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
    }

    public int m_39028_() {
        return cost;
    }

    public boolean m_39020_(String name) {
        this.itemName = name == null ? "" : name;
        return true;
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
