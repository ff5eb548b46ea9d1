/*
 * Connects the tablet to JEI in several ways. Recipe transfer handlers send JEI's + button to the
 * matching tablet station. A GUI handler turns the terminal's network item icons into clickable
 * ingredients and reports the screen's extra areas. The runtime callbacks publish the runtime and
 * wire JEI's search text into TerminalSettings. Recipe registration adds the suitcase dye recipes
 * to the smithing view and an info page for each listed item.
 */
package com.dalretia.mod.compat.jei;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.client.TerminalSettings;
import com.dalretia.mod.item.SuitcaseDyeRecipe;
import com.dalretia.mod.item.TabletStations;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientFilter;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * JEI support for the tablet: plus-button transfer into its stations,
 * clickable ingredients in its terminal, and the shared search filter.
 */
@JeiPlugin
public class SuitcaseJeiPlugin implements IModPlugin {

    // Set and cleared by JEI's runtime callbacks.
    static volatile @Nullable IJeiRuntime runtime;

    private static final ResourceLocation UID = new ResourceLocation("dimension_suitcase", "jei");

    @Override
    public ResourceLocation getPluginUid() { return UID; }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Kept for the handler below, which builds clickable ingredients later, as the mouse moves
        // over the screen.
        final IJeiHelpers helpers = registration.getJeiHelpers();
        // The terminal's network icons are bare ItemStacks, so JEI is handed
        // a clickable ingredient for the one under the mouse.
        registration.addGuiContainerHandler(SuitcaseTabletScreen.class, new IGuiContainerHandler<>() {
            @Override
            public Optional<IClickableIngredient<?>> getClickableIngredientUnderMouse(
                    SuitcaseTabletScreen screen, double mouseX, double mouseY) {
                ItemStack hovered = screen.hoveredNetworkStack(mouseX, mouseY);
                // An empty stack counts as nothing under the mouse, the same as null.
                if (hovered == null || hovered.m_41619_()) return Optional.empty();
                // The clickable area is a 16 by 16 box centred on the mouse: at (100, 50) it spans
                // x 92 to 108 and y 42 to 58.
                Rect2i area = new Rect2i((int) mouseX - 8, (int) mouseY - 8, 16, 16);
                return helpers.getIngredientManager()
                        .createClickableIngredient(VanillaTypes.ITEM_STACK, hovered, area, false)
                        .map(c -> (IClickableIngredient<?>) c);
            }

            @Override
            public List<Rect2i> getGuiExtraAreas(SuitcaseTabletScreen screen) {
                // These are the screen's own regions outside the container, which JEI keeps its
                // overlay off.
                return screen.extraAreas();
            }
        });
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // Each recipe type gets one handler; its predicate picks which linked stations may take
        // that type, and its last string names the station in error messages.
        IRecipeTransferHandlerHelper helper = registration.getTransferHelper();
        ResourceLocation smoker = new ResourceLocation("minecraft", "smoker");
        ResourceLocation blast = new ResourceLocation("minecraft", "blast_furnace");
        registration.addRecipeTransferHandler(new TabletRecipeTransfer<>(RecipeTypes.CRAFTING, helper,
                s -> s.kind() == TabletStations.Kind.CRAFTING, "crafting table"), RecipeTypes.CRAFTING);
        // A furnace-kind station takes smelting only when its block is neither the smoker nor the
        // blast furnace; the smoking and blasting handlers below match by block id alone, whatever
        // the kind.
        registration.addRecipeTransferHandler(new TabletRecipeTransfer<>(RecipeTypes.SMELTING, helper,
                s -> s.kind() == TabletStations.Kind.FURNACE
                        && !s.block().equals(smoker) && !s.block().equals(blast), "furnace"), RecipeTypes.SMELTING);
        registration.addRecipeTransferHandler(new TabletRecipeTransfer<>(RecipeTypes.SMOKING, helper,
                s -> s.block().equals(smoker), "smoker"), RecipeTypes.SMOKING);
        registration.addRecipeTransferHandler(new TabletRecipeTransfer<>(RecipeTypes.BLASTING, helper,
                s -> s.block().equals(blast), "blast furnace"), RecipeTypes.BLASTING);
        registration.addRecipeTransferHandler(new TabletRecipeTransfer<>(RecipeTypes.SMITHING, helper,
                s -> s.kind() == TabletStations.Kind.SMITHING, "smithing table"), RecipeTypes.SMITHING);
        registration.addRecipeTransferHandler(new TabletRecipeTransfer<>(RecipeTypes.STONECUTTING, helper,
                s -> s.kind() == TabletStations.Kind.STONECUTTER, "stonecutter"), RecipeTypes.STONECUTTING);
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        // Published for JeiDemo.plus, which reports no JEI runtime while this is null.
        runtime = jeiRuntime;
        // Lets the tablet's terminal read and set JEI's search text.
        IIngredientFilter filter = jeiRuntime.getIngredientFilter();
        // The method references are bound to this runtime's filter, so they are replaced whenever
        // a new runtime arrives.
        TerminalSettings.jeiSetFilter = filter::setFilterText;
        TerminalSettings.jeiGetFilter = filter::getFilterText;
        TerminalSettings.jeiPresent = true;
    }

    @Override
    public void onRuntimeUnavailable() {
        runtime = null;
        // Resets the terminal hooks to a setter that does nothing and a getter that returns an
        // empty string, so the terminal never reaches the filter of a runtime that has gone away.
        TerminalSettings.jeiSetFilter = t -> {};
        TerminalSettings.jeiGetFilter = () -> "";
        TerminalSettings.jeiPresent = false;
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The dye recipes are listed in JEI's smithing category; the result of forDisplay is
        // copied into a new list before it is handed over.
        registration.addRecipes(RecipeTypes.SMITHING,
                new ArrayList<>(SuitcaseDyeRecipe.forDisplay()));
        // One info line per item.
        List<RegistryObject<Item>> items = List.of(
                DalreTiaMod.DIMENSION_PORTAL_ITEM,
                DalreTiaMod.SUITCASE_HANDBOOK,
                DalreTiaMod.SUITCASE_TABLET,
                DalreTiaMod.COMPUTER_SUITCASE_ITEM,
                DalreTiaMod.SUITCASE_COMPASS,
                DalreTiaMod.SUITCASE_EXIT_DOOR_ITEM,
                DalreTiaMod.SUITCASE_SPAWN_PLATE_ITEM,
                DalreTiaMod.SUITCASE_MASTER_CARD,
                DalreTiaMod.SUITCASE_RESET_CARD,
                DalreTiaMod.SOFTWARE_UPDATE_CARD,
                DalreTiaMod.WEATHER_CHANGING_CARD,
                DalreTiaMod.CHRONOKINESIS_CARD,
                DalreTiaMod.ORGANISM_CARD,
                DalreTiaMod.UNDEAD_CONTROL_CARD,
                DalreTiaMod.ENERGY_CARD,
                DalreTiaMod.GRAVITY_CARD,
                DalreTiaMod.EXPANSION_CARD,
                DalreTiaMod.BIOME_CARD);
        // Each info key is jei.dimension_suitcase. followed by part of the item's registry id, so
        // adding an item to this list also needs a matching lang entry.
        for (RegistryObject<Item> item : items)
            registration.addIngredientInfo(item.get(), Component.m_237115_(
                    "jei.dimension_suitcase." + item.getId().m_135815_()));
    }
}
