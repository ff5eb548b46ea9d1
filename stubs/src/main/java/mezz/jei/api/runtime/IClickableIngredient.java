// Stand-in for JEI: mezz.jei.api.runtime.IClickableIngredient.
package mezz.jei.api.runtime;

public interface IClickableIngredient<T> {
}
