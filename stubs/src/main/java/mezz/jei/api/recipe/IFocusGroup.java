// Stand-in for JEI: mezz.jei.api.recipe.IFocusGroup.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
