// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.Ingredient.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public static Ingredient m_43921_(Stream<ItemStack> stacks) {
        return new Ingredient(stacks.filter(s -> !s.m_41619_()).toArray(ItemStack[]::new));
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return m_43921_(Arrays.stream(items).filter(Objects::nonNull).map(ItemStack::new));
    }

    /** An item ({"item": id}) or a list of them; an unknown item is an error, as it makes the recipe unreadable. */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        if (json.isJsonArray()) {
            Stream.Builder<ItemStack> all = Stream.builder();
            for (JsonElement e : json.getAsJsonArray()) for (ItemStack s : m_43917_(e).items) all.add(s);
            return m_43921_(all.build());
        }
        // Only an "item" object is read here; the game also takes a "tag" object, which this stub
        // does not handle.
        return m_43929_(ShapedRecipe.m_151278_(json.getAsJsonObject()));
    }

    public ItemStack[] m_43908_() {
        return items;
    }

    public boolean m_43947_() {
        return items.length == 0;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (items.length == 0) return stack.m_41619_();
        for (ItemStack s : items) if (s.m_150930_(stack.m_41720_())) return true;
        return false;
    }
}
