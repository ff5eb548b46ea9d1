// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ResultContainer.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

public class ResultContainer implements Container {
    private ItemStack item = ItemStack.f_41583_;
    @Nullable
    private Recipe<?> recipeUsed;

    public ResultContainer() {
    }

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot == 0 ? item : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        return m_8016_(slot);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        if (slot != 0) return ItemStack.f_41583_;
        ItemStack old = item;
        item = ItemStack.f_41583_;
        return old;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Other indexes are ignored and null becomes empty; the game's version writes its one slot
        // for any index.
        if (slot == 0) item = stack == null ? ItemStack.f_41583_ : stack;
    }

    public void m_6029_(@Nullable Recipe<?> recipe) {
        this.recipeUsed = recipe;
    }
}
