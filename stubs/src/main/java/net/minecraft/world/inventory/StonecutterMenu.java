// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.StonecutterMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.StonecutterRecipe;

/** Slot 0 input, 1 result; the buttons pick a recipe from {@link #m_40339_()}. */
public class StonecutterMenu extends AbstractContainerMenu {
    private final SimpleContainer input = new SimpleContainer(1);
    private final ResultContainer result = new ResultContainer();
    private final List<StonecutterRecipe> recipes = new ArrayList<>();
    private int selectedRecipe = -1;

    public StonecutterMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        // No menu type or player inventory slots here, unlike the real stonecutter.
        super(null, containerId);
        m_38897_(new Slot(input, 0, 20, 33));
        m_38897_(new Slot(result, 0, 143, 33) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        });
    }

    public List<StonecutterRecipe> m_40339_() {
        return recipes;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        if (id < 0 || id >= recipes.size()) return false;
        // Only the index is stored, while the real menu also fills the result slot.
        selectedRecipe = id;
        return true;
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
