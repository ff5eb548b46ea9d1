// Stand-in for JEI: mezz.jei.api.helpers.IJeiHelpers.
package mezz.jei.api.helpers;

import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.runtime.IIngredientManager;

public interface IJeiHelpers {
    IFocusFactory getFocusFactory();

    IIngredientManager getIngredientManager();
}
