// Stand-in for JEI: mezz.jei.api.recipe.transfer.IRecipeTransferError.
package mezz.jei.api.recipe.transfer;

public interface IRecipeTransferError {
    Type getType();

    enum Type {
        INTERNAL,
        USER_FACING,
        COSMETIC
    }
}
