// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.SmithingTransformRecipe.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Does not report itself incomplete when an ingredient has no items, as the game's recipe does.
 */
public class SmithingTransformRecipe implements SmithingRecipe {
    private final ResourceLocation id;
    final Ingredient template;
    final Ingredient base;
    final Ingredient addition;
    final ItemStack result;

    public SmithingTransformRecipe(ResourceLocation id, Ingredient template, Ingredient base, Ingredient addition,
                                   ItemStack result) {
        this.id = id;
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return template.test(container.m_8020_(0)) && base.test(container.m_8020_(1))
                && addition.test(container.m_8020_(2));
    }

    /** The result, carrying over the base item's tag. */
    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        ItemStack out = result.m_41777_();
        if (container.m_8020_(1).m_41783_() != null) out.m_41751_(container.m_8020_(1).m_41783_().m_6426_());
        return out;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    @Override
    public boolean m_266166_(ItemStack stack) {
        return template.test(stack);
    }

    @Override
    public boolean m_266343_(ItemStack stack) {
        return base.test(stack);
    }

    @Override
    public boolean m_266253_(ItemStack stack) {
        return addition.test(stack);
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.f_266093_;
    }

    /** Reads "template", "base", "addition" and "result". */
    public static class Serializer implements RecipeSerializer<SmithingTransformRecipe> {
        @Override
        public SmithingTransformRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new SmithingTransformRecipe(id, Ingredient.m_43917_(json.get("template")),
                    Ingredient.m_43917_(json.get("base")), Ingredient.m_43917_(json.get("addition")),
                    ShapedRecipe.m_151274_(json.getAsJsonObject("result")));
        }
    }
}
