// Stand-in for JEI: mezz.jei.api.runtime.IIngredientFilter.
package mezz.jei.api.runtime;

public interface IIngredientFilter {
}
