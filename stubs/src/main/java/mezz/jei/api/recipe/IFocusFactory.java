// Stand-in for JEI: mezz.jei.api.recipe.IFocusFactory.
package mezz.jei.api.recipe;

public interface IFocusFactory {
    IFocusGroup getEmptyFocusGroup();
}
