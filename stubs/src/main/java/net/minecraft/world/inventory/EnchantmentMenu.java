// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.EnchantmentMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slot 0 the item, 1 lapis. */
public class EnchantmentMenu extends AbstractContainerMenu {
    private final SimpleContainer enchantSlots = new SimpleContainer(2);

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId);
        m_38897_(new Slot(enchantSlots, 0, 15, 47));
        m_38897_(new Slot(enchantSlots, 1, 35, 47));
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
