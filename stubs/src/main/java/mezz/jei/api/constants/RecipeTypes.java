// Stand-in for JEI: mezz.jei.api.constants.RecipeTypes.
package mezz.jei.api.constants;

public class RecipeTypes {
}
