// Stand-in for JEI: mezz.jei.api.recipe.RecipeIngredientRole.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT,
    OUTPUT
}
