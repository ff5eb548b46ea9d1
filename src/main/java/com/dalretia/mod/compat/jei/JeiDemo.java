/*
 * Drives JEI's crafting transfer into the open tablet from code. It takes the recipe, its layout
 * and the tablet's handler from the JEI runtime, then calls transferRecipe the way a press of the
 * + button would. Each missing piece gives its own status string at the first step that fails.
 */
package com.dalretia.mod.compat.jei;

import com.dalretia.mod.SuitcaseTabletMenu;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.CraftingRecipe;

/**
 * Hands the open tablet a crafting recipe through JEI's transfer handler --
 * the same path the + button takes -- and reports how it went.
 */
public final class JeiDemo {

    private JeiDemo() {}

    /** Returns a status line, or null when the transfer went through. */
    public static String plus(ResourceLocation id, boolean doTransfer) {
        IJeiRuntime rt = SuitcaseJeiPlugin.runtime;
        // The runtime is null until SuitcaseJeiPlugin.onRuntimeAvailable runs, and null again
        // after onRuntimeUnavailable.
        if (rt == null) return "no JEI runtime";
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null || !(player.f_36096_ instanceof SuitcaseTabletMenu menu))
            return "the tablet is not open";

        // Only crafting recipes pass the filter, so an id that names a smelting recipe also gives
        // the no recipe message.
        CraftingRecipe craft = mc.f_91073_.m_7465_().m_44043_(id)
                .filter(CraftingRecipe.class::isInstance).map(CraftingRecipe.class::cast).orElse(null);
        if (craft == null) return "no recipe " + id;

        IRecipeCategory<CraftingRecipe> category =
                rt.getRecipeManager().getRecipeCategory(RecipeTypes.CRAFTING);
        IRecipeLayoutDrawable<CraftingRecipe> layout = rt.getRecipeManager().createRecipeLayoutDrawable(
                category, craft, rt.getJeiHelpers().getFocusFactory().getEmptyFocusGroup()).orElse(null);
        if (layout == null) return "no recipe layout";

        IRecipeTransferHandler<SuitcaseTabletMenu, CraftingRecipe> handler =
                rt.getRecipeTransferManager().getRecipeTransferHandler(menu, category).orElse(null);
        if (handler == null) return "no transfer handler for the tablet";

        // maxTransfer is always false here; with doTransfer false the handler runs its checks
        // without sending a fill request.
        IRecipeTransferError error = handler.transferRecipe(menu, craft,
                layout.getRecipeSlotsView(), player, false, doTransfer);
        // A null error means success, and this method reports success as null too.
        return error == null ? null : "refused: " + error.getType();
    }
}
