/*
 * Turns a Dimension Suitcase into a recoloured copy at a smithing table, reading the template,
 * suitcase and dye from container slots 0, 1 and 2. The three slot checks feed m_5874_, and
 * m_5818_ reuses that result, so matching and output follow one set of rules. Recipes carry
 * nothing but their id: the serializer builds them the same way from JSON or from the network.
 * forDisplay separately builds fixed transform recipes, one per dye colour, for viewers.
 */
package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.SuitcaseColor;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Dyes the Dimension Suitcase at a smithing table: any smithing template,
 * the Dimension Suitcase, and a dye in the addition slot.
 */
public class SuitcaseDyeRecipe implements SmithingRecipe {

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "dimension_suitcase");

    public static final RegistryObject<RecipeSerializer<SuitcaseDyeRecipe>> SERIALIZER =
            SERIALIZERS.register("suitcase_dye", Serializer::new);

    /**
     * The only state a recipe holds, so any two instances with the same id behave identically.
     */
    private final ResourceLocation id;

    public SuitcaseDyeRecipe(ResourceLocation id) {
        this.id = id;
    }

    /** Template slot: any smithing template, vanilla or modded. */
    @Override
    public boolean m_266166_(ItemStack template) {
        // Checked by item class, so any item whose class extends SmithingTemplateItem is accepted,
        // whichever mod adds it.
        return template.m_41720_() instanceof SmithingTemplateItem;
    }

    /** Base slot: the Dimension Suitcase, and only that. */
    @Override
    public boolean m_266343_(ItemStack base) {
        return base.m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
    }

    /** Addition slot: any dye. */
    @Override
    public boolean m_266253_(ItemStack addition) {
        return addition.m_41720_() instanceof DyeItem;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // Matching runs the full assembly, so every refusal in m_5874_ also counts as no match,
        // including a dye that equals the suitcase's current colour.
        return !m_5874_(container, level.m_9598_()).m_41619_();
    }

    @Override
    public ItemStack m_5874_(Container container,
                             RegistryAccess registryAccess) {
        ItemStack template = container.m_8020_(0);
        ItemStack base = container.m_8020_(1);
        ItemStack addition = container.m_8020_(2);

        // An empty addition slot fails the instanceof test, and the pattern variable dye is only
        // bound when it passes.
        if (!m_266166_(template) || !m_266343_(base)
                || !(addition.m_41720_() instanceof DyeItem dye)) {
            return ItemStack.f_41583_;
        }
        SuitcaseColor chosen = SuitcaseColor.of(dye.m_41089_());
        // For example, a red dye on a suitcase whose SuitcaseColor is already the red value gives
        // an empty stack here, so the recipe reports no match.
        if (SuitcaseColor.of(base) == chosen) {
            return ItemStack.f_41583_; // already that colour — nothing to do
        }
        // The result comes from SuitcaseColor.set applied to m_255036_(1) on the base with the
        // chosen colour.
        return SuitcaseColor.set(base.m_255036_(1), chosen);
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        // A plain suitcase with no colour applied; the real coloured output only comes from
        // m_5874_.
        return new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER.get();
    }

    /** Special recipe: the result is computed, not read from JSON. */
    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    public boolean m_142505_() {
        return false;
    }

    /**
     * Display-only smithing recipes for recipe viewers: one per dye colour,
     * each showing the suitcase recoloured with that dye.
     */
    public static List<SmithingTransformRecipe> forDisplay() {
        // Built from the item registry at call time, so the template list holds only items
        // registered by then.
        Ingredient templates = Ingredient.m_43921_(
                ForgeRegistries.ITEMS.getValues().stream()
                        .filter(i -> i instanceof SmithingTemplateItem)
                        .map(ItemStack::new));
        Ingredient suitcase = Ingredient.m_43929_(
                DalreTiaMod.DIMENSION_PORTAL_ITEM.get());
        List<SmithingTransformRecipe> out = new ArrayList<>();
        // One display recipe per DyeColor constant, each with an id of suitcase_dye/ followed by
        // that colour's m_41065_ name, its own dye as the addition and a suitcase already set to
        // the matching colour.
        for (DyeColor color : DyeColor.values()) {
            ItemStack result = SuitcaseColor.set(
                    new ItemStack(DalreTiaMod.DIMENSION_PORTAL_ITEM.get()),
                    SuitcaseColor.of(color));
            out.add(new SmithingTransformRecipe(
                    new ResourceLocation("dimension_suitcase",
                            "suitcase_dye/" + color.m_41065_()),
                    templates, suitcase,
                    Ingredient.m_43929_(
                            DyeItem.m_41082_(color)),
                    result));
        }
        return out;
    }

    /**
     * Neither read method looks at its input, because a recipe needs nothing beyond its id.
     */
    public static class Serializer implements RecipeSerializer<SuitcaseDyeRecipe> {
        @Override
        public SuitcaseDyeRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new SuitcaseDyeRecipe(id);
        }

        @Override
        public SuitcaseDyeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new SuitcaseDyeRecipe(id);
        }

        /**
         * Writes nothing, which keeps it in step with m_8005_, which reads nothing back.
         */
        @Override
        public void m_6178_(FriendlyByteBuf buf, SuitcaseDyeRecipe recipe) {
        }
    }
}
