// Stand-in for JEI: mezz.jei.api.runtime.IIngredientFilter.
package mezz.jei.api.runtime;

public interface IIngredientFilter {
    void setFilterText(String filterText);

    String getFilterText();
}
