// Stand-in for Forge 1.20.1: net.minecraftforge.items.wrapper.InvWrapper.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

    @Override
    public int getSlots() {
        return inv.m_6643_();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.m_8020_(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack existing = inv.m_8020_(slot);
        // Only the item's own stack size bounds the slot; Forge also caps it by the container's
        // stack limit and refuses items the container's canPlaceItem rejects.
        int limit = stack.m_41741_();
        if (!existing.m_41619_()) {
            if (!ItemStack.m_150942_(stack, existing)) return stack;
            limit -= existing.m_41613_();
        }
        if (limit <= 0) return stack;
        boolean reachedLimit = stack.m_41613_() > limit;
        if (!simulate) {
            if (existing.m_41619_()) {
                inv.m_6836_(slot, reachedLimit ? stack.m_255036_(limit) : stack.m_41777_());
            } else {
                existing.m_41769_(reachedLimit ? limit : stack.m_41613_());
            }
            inv.m_6596_();
        }
        return reachedLimit ? stack.m_255036_(stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = inv.m_8020_(slot);
        if (amount <= 0 || stack.m_41619_()) return ItemStack.f_41583_;
        int n = Math.min(amount, stack.m_41613_());
        ItemStack out = stack.m_255036_(n);
        if (!simulate) {
            stack.m_41774_(n);
            if (stack.m_41619_()) inv.m_6836_(slot, ItemStack.f_41583_);
            inv.m_6596_();
        }
        return out;
    }
}
