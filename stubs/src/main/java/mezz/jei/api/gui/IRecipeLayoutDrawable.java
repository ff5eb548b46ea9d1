// Stand-in for JEI: mezz.jei.api.gui.IRecipeLayoutDrawable.
package mezz.jei.api.gui;

public interface IRecipeLayoutDrawable<R> {
}
