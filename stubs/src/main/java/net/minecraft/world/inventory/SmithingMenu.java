// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.SmithingMenu.
package net.minecraft.world.inventory;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;

/** Slots 0 template, 1 base, 2 addition, 3 result, then the player's inventory (4-30) and hotbar (31-39). */
public class SmithingMenu extends AbstractContainerMenu {
    private final SimpleContainer inputs = new SimpleContainer(3) {
        @Override
        public void m_6596_() {
            m_6199_(this);
        }
    };
    private final ResultContainer result = new ResultContainer();
    private final Player player;
    @Nullable
    private SmithingRecipe selectedRecipe;

    /** The client's copy, filled by the server's sync. */
    public SmithingMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, ContainerLevelAccess.f_39287_);
    }

    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.SMITHING, containerId);
        this.player = inventory.f_35978_;
        m_38897_(new Slot(inputs, 0, 8, 48));
        m_38897_(new Slot(inputs, 1, 26, 48));
        m_38897_(new Slot(inputs, 2, 44, 48));
        m_38897_(new Slot(result, 0, 98, 48) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            /** Only while the inputs still make the recipe shown. */
            @Override
            public boolean m_8010_(Player p) {
                return selectedRecipe != null && selectedRecipe.m_5818_(inputs, p.m_9236_());
            }

            /** Taking the result uses one of each input. */
            @Override
            public void m_142406_(Player p, ItemStack stack) {
                for (int i = 0; i < 3; i++) inputs.m_7407_(i, 1);
            }
        });
        for (int i = 0; i < 36; i++) {
            m_38897_(new Slot(inventory, (i + 9) % 36, 8 + i % 9 * 18, 84 + i / 9 * 18 + i / 27 * 4));
        }
    }

    /** A change in the inputs shows the result of the first smithing recipe they now match, if any. */
    @Override
    public void m_6199_(Container container) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        List<SmithingRecipe> recipes = level.m_7654_().m_129894_().m_44056_(RecipeType.f_44113_, inputs, level);
        selectedRecipe = recipes.isEmpty() ? null : recipes.get(0);
        result.m_6836_(0, selectedRecipe == null ? ItemStack.f_41583_ : selectedRecipe.m_5874_(inputs, level.m_9598_()));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** Closing gives back what is left in the inputs. */
    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        m_150411_(player, inputs);
    }
}
