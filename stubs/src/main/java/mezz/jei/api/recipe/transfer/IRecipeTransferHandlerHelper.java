// Stand-in for JEI: mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferHandlerHelper {
}
