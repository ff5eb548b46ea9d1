// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.SmithingMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots 0 template, 1 base, 2 addition, 3 result. */
public class SmithingMenu extends AbstractContainerMenu {
    private final SimpleContainer inputs = new SimpleContainer(3);
    private final ResultContainer result = new ResultContainer();

    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        m_38897_(new Slot(inputs, 0, 8, 48));
        m_38897_(new Slot(inputs, 1, 26, 48));
        m_38897_(new Slot(inputs, 2, 44, 48));
        m_38897_(new Slot(result, 0, 98, 48) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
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
