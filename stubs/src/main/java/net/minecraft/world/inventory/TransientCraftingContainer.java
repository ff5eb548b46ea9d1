// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.TransientCraftingContainer.
package net.minecraft.world.inventory;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements Container {
    private final ItemStack[] items;
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.menu = menu;
        this.width = width;
        this.height = height;
        this.items = new ItemStack[width * height];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_39347_() {
        return width;
    }

    public int m_39346_() {
        return height;
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (slot < 0 || slot >= items.length) return ItemStack.f_41583_;
        ItemStack old = items[slot];
        items[slot] = ItemStack.f_41583_;
        return old;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (slot < 0 || slot >= items.length || items[slot].m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = items[slot].m_41620_(amount);
        if (items[slot].m_41619_()) items[slot] = ItemStack.f_41583_;
        menu.m_6199_(this);
        return taken;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= items.length) return;
        items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        menu.m_6199_(this);
    }
}
