// Stand-in for JEI: mezz.jei.api.gui.ingredient.IRecipeSlotView.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotView {
}
