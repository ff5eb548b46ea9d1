// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.RecipeType.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = named("crafting");
    RecipeType<SmeltingRecipe> f_44108_ = named("smelting");
    RecipeType<BlastingRecipe> f_44109_ = named("blasting");
    RecipeType<SmokingRecipe> f_44110_ = named("smoking");
    RecipeType<StonecutterRecipe> f_44112_ = named("stonecutting");
    RecipeType<SmithingRecipe> f_44113_ = named("smithing");

    /**
     * Makes the type without registering it, unlike the game's registered types.
     */
    private static <T extends Recipe<?>> RecipeType<T> named(String name) {
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
