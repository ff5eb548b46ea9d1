// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.SimpleCookingSerializer.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Reads "ingredient", "result" (an item id, or an object with "item" and "count"), "experience" and "cookingtime". */
public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final int defaultCookingTime;
    private final SimpleCookingSerializer.CookieBaker<T> factory;

    public SimpleCookingSerializer(SimpleCookingSerializer.CookieBaker<T> factory, int defaultCookingTime) {
        this.defaultCookingTime = defaultCookingTime;
        this.factory = factory;
    }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));
        ItemStack result = json.get("result").isJsonObject() ? ShapedRecipe.m_151274_(json.getAsJsonObject("result"))
                : new ItemStack(ShapedRecipe.m_151278_(itemOf(json.get("result").getAsString())));
        float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0f;
        int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime;
        return factory.create(id, ingredient, result, experience, time);
    }

    private static JsonObject itemOf(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("item", id);
        return o;
    }

    /**
     * Takes no group or category, unlike the game's factory.
     */
    public interface CookieBaker<T extends AbstractCookingRecipe> {
        T create(ResourceLocation id, Ingredient ingredient, ItemStack result, float experience, int cookingTime);
    }
}
