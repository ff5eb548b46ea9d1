// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ResultSlot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ResultSlot extends Slot {
    private final TransientCraftingContainer craftSlots;

    public ResultSlot(Player player, TransientCraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        return false;
    }

    /** Taking the result: ItemCraftedEvent, then one of each grid item is used up, leaving its crafting remainder behind. */
    @Override
    public void m_142406_(Player player, ItemStack stack) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player));
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack in = craftSlots.m_8020_(i);
            if (in.m_41619_()) continue;
            ItemStack remainder = in.getCraftingRemainingItem();
            craftSlots.m_7407_(i, 1);
            // A remainder is dropped here when the grid slot still holds items, while the real
            // slot gives it to the player or throws it out.
            if (!remainder.m_41619_() && craftSlots.m_8020_(i).m_41619_()) craftSlots.m_6836_(i, remainder);
        }
    }
}
