// Stand-in for JEI: mezz.jei.api.runtime.IJeiRuntime.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.transfer.IRecipeTransferManager;

public interface IJeiRuntime {
    IRecipeManager getRecipeManager();

    IRecipeTransferManager getRecipeTransferManager();

    IIngredientFilter getIngredientFilter();

    IJeiHelpers getJeiHelpers();
}
