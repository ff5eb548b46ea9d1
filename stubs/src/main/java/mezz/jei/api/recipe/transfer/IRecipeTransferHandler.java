// Stand-in for JEI: mezz.jei.api.recipe.transfer.IRecipeTransferHandler.
package mezz.jei.api.recipe.transfer;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface IRecipeTransferHandler<C extends AbstractContainerMenu, R> {
}
