// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    @Nullable
    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private final List<Integer> remoteData = new ArrayList<>();
    private ItemStack remoteCarried = ItemStack.f_41583_;
    @Nullable
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected DataSlot m_38895_(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) {
            int index = i;
            m_38895_(new DataSlot() {
                @Override
                public int m_6501_() {
                    return data.m_6413_(index);
                }

                @Override
                public void m_6422_(int value) {
                    data.m_8050_(index, value);
                }
            });
        }
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** Host-only: the menu type the client builds its copy of this menu from. */
    @Nullable
    public MenuType<?> getType() {
        return menuType;
    }

    /** Host-only: where broadcastChanges sends what changed (set when the server opens the menu). */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends the slots, the carried stack and the data slots that changed since the last call to the viewer. */
    public void m_38946_() {
        if (synchronizer == null) return;
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (i == remoteSlots.size()) remoteSlots.add(ItemStack.f_41583_);
            if (!same(remoteSlots.get(i), now)) {
                remoteSlots.set(i, now.m_41777_());
                synchronizer.sendSlotChange(this, i, now.m_41777_());
            }
        }
        if (!same(remoteCarried, carried)) {
            remoteCarried = carried.m_41777_();
            synchronizer.sendCarriedChange(this, carried.m_41777_());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int now = dataSlots.get(i).m_6501_();
            if (i == remoteData.size()) remoteData.add(0);
            if (remoteData.get(i) != now) {
                remoteData.set(i, now);
                synchronizer.sendDataChange(this, i, now);
            }
        }
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return a.m_41619_() ? b.m_41619_() : ItemStack.m_150942_(a, b) && a.m_41613_() == b.m_41613_();
    }

    /** Host-only: a data slot's value as the client receives it (16 bits on the wire). */
    public void setData(int id, int value) {
        dataSlots.get(id).m_6422_(value);
    }

    /**
     * Host-only: a click on a slot as the server applies it. PICKUP takes, places, swaps or merges with the
     * carried stack (button 0 all, 1 half or one), and on slot -999 drops it; QUICK_MOVE runs quickMoveStack
     * while it keeps moving the same item.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = f_38839_.get(slotId);
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            return;
        }
        // Other click types, and the drag that the game's doClick runs, do nothing here.
        if (type != ClickType.PICKUP) return;
        if (slotId == -999) {
            if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried : carried.m_41620_(1), true);
            if (button == 0) carried = ItemStack.f_41583_;
            return;
        }
        if (slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        ItemStack here = slot.m_7993_();
        if (here.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) carried = place(slot, button == 0 ? carried.m_41613_() : 1);
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                ItemStack taken = slot.m_6201_(button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2);
                carried = taken;
                slot.m_142406_(player, taken);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(here, carried)) carried = place(slot, button == 0 ? carried.m_41613_() : 1);
                else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack was = here;
                    slot.m_269060_(carried);
                    carried = was;
                }
            } else if (ItemStack.m_150942_(here, carried) && carried.m_41613_() < carried.m_41741_()) {
                ItemStack taken = slot.m_6201_(Math.min(here.m_41613_(), carried.m_41741_() - carried.m_41613_()));
                carried.m_41769_(taken.m_41613_());
                slot.m_142406_(player, taken);
            }
        }
        slot.m_6654_();
    }

    /** Puts up to n of the carried stack into the slot; what is left stays carried. */
    private ItemStack place(Slot slot, int n) {
        ItemStack here = slot.m_7993_();
        int room = slot.m_5866_(carried) - here.m_41613_();
        n = Math.min(n, room);
        if (n <= 0) return carried;
        if (here.m_41619_()) slot.m_269060_(carried.m_41620_(n));
        else {
            carried.m_41774_(n);
            here.m_41769_(n);
            slot.m_269060_(here);
        }
        return carried.m_41619_() ? ItemStack.f_41583_ : carried;
    }

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /** Closing: whatever is on the cursor goes back to the player. */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            // What does not fit is lost here; the game puts it back with placeItemBackInInventory,
            // dropping the rest, and drops it all for a dead or disconnected player.
            player.m_150109_().m_36054_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    public void m_6199_(Container container) {
    }

    public boolean m_5882_(ItemStack stack, Slot slot) {
        return true;
    }

    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack == null ? ItemStack.f_41583_ : stack;
    }

    /** Moves the container's items into the player's inventory. */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8016_(i);
            // Leftovers that do not fit are lost here; the game's clearContainer drops them, and
            // drops everything for a dead or disconnected player.
            if (!stack.m_41619_()) player.m_150109_().m_36054_(stack);
        }
    }

    /** Merges into matching stacks of slots [start, end), then into the first empty slot that takes it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(stack, here)) continue;
                int max = slot.m_5866_(here);
                int room = max - here.m_41613_();
                if (room <= 0) continue;
                int n = Math.min(room, stack.m_41613_());
                stack.m_41774_(n);
                here.m_41769_(n);
                slot.m_6654_();
                moved = true;
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                slot.m_6654_();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
