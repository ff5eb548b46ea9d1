// Stand-in for JEI: mezz.jei.api.gui.ingredient.IRecipeSlotView.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    Stream<ItemStack> getItemStacks();

    Optional<ItemStack> getDisplayedItemStack();
}
