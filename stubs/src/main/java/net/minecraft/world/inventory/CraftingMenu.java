// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.CraftingMenu.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/** Slot 0 the result, 1 to 9 the grid, then the player's 36 inventory slots. */
public class CraftingMenu extends AbstractContainerMenu {
    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final ResultContainer resultSlots = new ResultContainer();
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory) {
        super(MenuType.CRAFTING, containerId);
        this.player = inventory.f_35978_;
        m_38897_(new ResultSlot(player, craftSlots, resultSlots, 0, 124, 35));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, 84 + i / 9 * 18));
    }

    /** A change in the grid shows the result of the crafting recipe it now matches, if any. */
    @Override
    public void m_6199_(Container container) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        resultSlots.m_6836_(0, level.m_7654_().m_129894_().m_44015_(RecipeType.f_44107_, craftSlots, level)
                .map(r -> r.m_5874_(craftSlots, level.m_9598_())).orElse(ItemStack.f_41583_));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** Closing gives back what is left in the grid. */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        m_150411_(player, craftSlots);
    }
}
