// Stand-in for JEI: mezz.jei.api.recipe.category.IRecipeCategory.
package mezz.jei.api.recipe.category;

public interface IRecipeCategory<T> {
}
