// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.ShapedRecipe.
package net.minecraft.world.item.crafting;

import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Has no group or crafting category, unlike the game's recipe.
 */
public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;

    public ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> recipeItems,
                        ItemStack result) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    public int m_44220_() {
        return width;
    }

    /** Matches the pattern anywhere in the grid, as drawn or mirrored, with every other slot empty. */
    @Override
    public boolean m_5818_(TransientCraftingContainer grid, Level level) {
        for (int dx = 0; dx <= grid.m_39347_() - width; dx++) {
            for (int dy = 0; dy <= grid.m_39346_() - height; dy++) {
                if (matches(grid, dx, dy, false) || matches(grid, dx, dy, true)) return true;
            }
        }
        return false;
    }

    private boolean matches(TransientCraftingContainer grid, int dx, int dy, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int px = x - dx, py = y - dy;
                boolean inside = px >= 0 && py >= 0 && px < width && py < height;
                Ingredient want = inside ? recipeItems.get((mirrored ? width - 1 - px : px) + py * width) : null;
                ItemStack have = grid.m_8020_(x + y * grid.m_39347_());
                if (want == null ? !have.m_41619_() : !want.test(have)) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(TransientCraftingContainer grid, RegistryAccess registryAccess) {
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int w, int h) {
        return w >= width && h >= height;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return recipeItems;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.f_44076_;
    }

    /** The registered item named by "item"; an unknown one is an error. */
    public static Item m_151278_(JsonObject json) {
        ResourceLocation item = new ResourceLocation(json.get("item").getAsString());
        if (!BuiltInRegistries.f_257033_.m_7804_(item)) throw new JsonSyntaxException("Unknown item '" + item + "'");
        return BuiltInRegistries.f_257033_.m_7745_(item);
    }

    /** A result: "item" and "count" (1 when absent). */
    public static ItemStack m_151274_(JsonObject json) {
        // Any count is taken here; the game rejects a count below 1.
        return new ItemStack(m_151278_(json), json.has("count") ? json.get("count").getAsInt() : 1);
    }

    /** Reads "pattern" (rows of key characters, a space for an empty slot), "key" and "result". */
    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            JsonArray pattern = json.getAsJsonArray("pattern");
            JsonObject key = json.getAsJsonObject("key");
            // Rows are used as written here; the game first trims empty outer rows and columns,
            // caps the pattern at three by three and rejects an empty pattern.
            int height = pattern.size();
            int width = pattern.get(0).getAsString().length();
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.m_43921_(Stream.empty()));
            for (int y = 0; y < height; y++) {
                String row = pattern.get(y).getAsString();
                if (row.length() != width) throw new JsonSyntaxException("Pattern rows must be the same width");
                for (int x = 0; x < width; x++) {
                    String c = row.substring(x, x + 1);
                    if (c.equals(" ")) continue;
                    // Key entries the pattern never uses are ignored here, where the game rejects
                    // them, as it does a space defined in the key.
                    if (!key.has(c)) throw new JsonSyntaxException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    items.set(x + y * width, Ingredient.m_43917_(key.get(c)));
                }
            }
            return new ShapedRecipe(id, width, height, items, m_151274_(json.getAsJsonObject("result")));
        }
    }
}
