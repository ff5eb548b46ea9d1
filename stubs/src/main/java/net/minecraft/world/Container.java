// Stand-in for Minecraft 1.20.1: net.minecraft.world.Container.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Gives default bodies to methods that Minecraft's Container leaves abstract: size 0, every slot
 * empty, setItem ignored, setChanged doing nothing and stillValid true.
 */
public interface Container {
    default int m_6643_() {
        return 0;
    }

    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    default ItemStack m_8020_(int slot) {
        return ItemStack.f_41583_;
    }

    /** Splits up to amount off the slot's stack; a slot left empty holds the empty stack. */
    default ItemStack m_7407_(int slot, int amount) {
        ItemStack here = m_8020_(slot);
        if (here.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = here.m_41620_(amount);
        m_6836_(slot, here.m_41619_() ? ItemStack.f_41583_ : here);
        return taken;
    }

    default ItemStack m_8016_(int slot) {
        ItemStack here = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return here;
    }

    default void m_6836_(int slot, ItemStack stack) {
    }

    default int m_6893_() {
        return 64;
    }

    default void m_6596_() {
    }

    default boolean m_6542_(Player player) {
        return true;
    }

    default boolean m_7013_(int slot, ItemStack stack) {
        return true;
    }

    default void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }

    default int m_18947_(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41720_() == item) n += s.m_41613_();
        }
        return n;
    }
}
