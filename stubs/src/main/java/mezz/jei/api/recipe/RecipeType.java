// Stand-in for JEI: mezz.jei.api.recipe.RecipeType.
package mezz.jei.api.recipe;

public class RecipeType {
}
