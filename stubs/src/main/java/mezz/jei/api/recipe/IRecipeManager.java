// Stand-in for JEI: mezz.jei.api.recipe.IRecipeManager.
package mezz.jei.api.recipe;

import java.util.Optional;

import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeManager {
    <T> IRecipeCategory<T> getRecipeCategory(RecipeType<T> recipeType);

    <T> Optional<IRecipeLayoutDrawable<T>> createRecipeLayoutDrawable(IRecipeCategory<T> recipeCategory, T recipe,
                                                                     IFocusGroup focusGroup);
}
