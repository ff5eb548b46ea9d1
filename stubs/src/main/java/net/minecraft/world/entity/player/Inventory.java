// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    public int f_35977_;
    public final Player f_35978_;
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public static int m_36059_() {
        return 9;
    }

    /** Adds as much of the stack as fits (the stack shrinks); true if any of it went in. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        // Walks the main slots in order; the game's add first tops up the selected hotbar stack,
        // then the offhand.
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
                ItemStack here = f_35974_.get(i);
                if (pass == 0 && !here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                    int move = Math.min(stack.m_41613_(), Math.min(here.m_41741_(), m_6893_()) - here.m_41613_());
                    if (move > 0) {
                        here.m_41769_(move);
                        stack.m_41774_(move);
                    }
                } else if (pass == 1 && here.m_41619_()) {
                    // Moves the whole stack, even past its max stack size, where the game's add
                    // caps what each slot takes.
                    f_35974_.set(i, stack.m_41777_());
                    stack.m_41764_(0);
                }
            }
        }
        return stack.m_41613_() < before;
    }

    /** Every carried stack's inventoryTick, with its index in its own compartment. */
    public void m_36068_() {
        for (List<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
            }
        }
    }

    public boolean m_36063_(ItemStack stack) {
        return m_216874_(s -> !s.m_41619_() && ItemStack.m_150942_(s, stack));
    }

    public boolean m_216874_(Predicate<ItemStack> test) {
        for (List<ItemStack> list : compartments) {
            for (ItemStack s : list) if (test.test(s)) return true;
        }
        return false;
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        for (List<ItemStack> list : compartments) {
            // A negative slot gives the empty stack here; the game's getItem throws on it.
            if (slot < list.size()) return slot < 0 ? ItemStack.f_41583_ : list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            if (slot < list.size()) {
                // Null becomes the empty stack and negative slots are ignored here; the game's
                // list rejects both.
                if (slot >= 0) list.set(slot, stack == null ? ItemStack.f_41583_ : stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack here = m_8020_(slot);
        if (here.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = here.m_41620_(amount);
        if (here.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack here = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return here;
    }

    @Override
    public void m_6211_() {
        for (List<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
        }
    }

    /** Writes every non-empty slot as a compound with a "Slot" byte: 0-35 main, 100-103 armour, 150 offhand. */
    public ListTag m_36026_(ListTag out) {
        int[] base = {0, 100, 150};
        for (int c = 0; c < compartments.size(); c++) {
            List<ItemStack> list = compartments.get(c);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).m_41619_()) continue;
                CompoundTag t = new CompoundTag();
                t.m_128405_("Slot", base[c] + i);
                list.get(i).m_41739_(t);
                out.add(t);
            }
        }
        return out;
    }

    public void m_36035_(ListTag in) {
        m_6211_();
        for (Tag raw : in) {
            if (!(raw instanceof CompoundTag t)) continue;
            int slot = t.m_128451_("Slot");
            ItemStack stack = ItemStack.m_41712_(t);
            if (stack.m_41619_()) continue;
            if (slot >= 0 && slot < f_35974_.size()) f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < 100 + f_35975_.size()) f_35975_.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + f_35976_.size()) f_35976_.set(slot - 150, stack);
        }
    }
}
