// Stand-in for JEI: mezz.jei.api.constants.RecipeTypes.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;

public final class RecipeTypes {
    public static final RecipeType<CraftingRecipe> CRAFTING = create("crafting", CraftingRecipe.class);
    public static final RecipeType<StonecutterRecipe> STONECUTTING = create("stonecutting", StonecutterRecipe.class);
    public static final RecipeType<SmeltingRecipe> SMELTING = create("furnace", SmeltingRecipe.class);
    public static final RecipeType<SmokingRecipe> SMOKING = create("smoking", SmokingRecipe.class);
    public static final RecipeType<BlastingRecipe> BLASTING = create("blasting", BlastingRecipe.class);
    public static final RecipeType<SmithingRecipe> SMITHING = create("smithing", SmithingRecipe.class);

    private RecipeTypes() {}

    private static <T> RecipeType<T> create(String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation("minecraft", path), recipeClass);
    }
}
