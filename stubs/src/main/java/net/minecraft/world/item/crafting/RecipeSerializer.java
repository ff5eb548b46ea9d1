// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.RecipeSerializer.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * Registers only these six; the game also registers stonecutting, campfire cooking, smithing
     * trim and the special crafting serializers, so recipe files of those types fail to load here.
     */
    RecipeSerializer<ShapedRecipe> f_44076_ = register("crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<ShapelessRecipe> f_44077_ = register("crafting_shapeless", new ShapelessRecipe.Serializer());
    RecipeSerializer<SmeltingRecipe> f_44091_ = register("smelting", new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
    RecipeSerializer<BlastingRecipe> f_44092_ = register("blasting", new SimpleCookingSerializer<>(BlastingRecipe::new, 100));
    RecipeSerializer<SmokingRecipe> f_44093_ = register("smoking", new SimpleCookingSerializer<>(SmokingRecipe::new, 100));
    RecipeSerializer<SmithingTransformRecipe> f_266093_ = register("smithing_transform", new SmithingTransformRecipe.Serializer());

    T m_6729_(ResourceLocation id, JsonObject json);

    /** The host runs client and server in one process and sends no recipes over the network. */
    default T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        throw new UnsupportedOperationException("recipes are not sent over the network here");
    }

    default void m_6178_(FriendlyByteBuf buf, T recipe) {
        throw new UnsupportedOperationException("recipes are not sent over the network here");
    }

    /** Host-only: the registry of recipe serializers (Forge's RECIPE_SERIALIZERS), the vanilla ones in it. */
    static Registry<RecipeSerializer<?>> registry() {
        return BuiltInRegistries.registry(ResourceKey.m_135788_(new ResourceLocation("recipe_serializer")));
    }

    private static <S extends RecipeSerializer<?>> S register(String name, S serializer) {
        return Registry.m_122961_(registry(), new ResourceLocation("minecraft", name), serializer);
    }
}
