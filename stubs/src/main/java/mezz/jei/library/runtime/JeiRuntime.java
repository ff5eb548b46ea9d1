// Stand-in for JEI: mezz.jei.library.runtime.JeiRuntime.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.IRecipeLayoutDrawable;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IRecipeTransferManager;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.api.runtime.IIngredientFilter;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * What the plugins registered, and the runtime handed to them: recipe categories and layouts, transfer handlers
 * looked up by menu and recipe type, the search filter's text.
 */
public final class JeiRuntime implements IJeiRuntime, IRecipeManager, IRecipeTransferManager, IIngredientFilter, IJeiHelpers {
    /** Host-only: the recipes the plugins added, by recipe type. */
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    /** Host-only: the info pages the plugins added, by item. */
    public final Map<Item, List<Component>> info = new LinkedHashMap<>();
    /** Host-only: the GUI handlers the plugins added, by screen class. */
    public final Map<Class<?>, IGuiContainerHandler<?>> guiHandlers = new LinkedHashMap<>();
    private final List<IRecipeTransferHandler<?, ?>> transferHandlers = new ArrayList<>();
    private final Map<RecipeType<?>, Category<?>> categories = new HashMap<>();
    private final IFocusGroup emptyFocus = new IFocusGroup() {};
    private String filterText = "";

    /** The recipe type shown by a category. */
    private record Category<T>(RecipeType<T> type) implements IRecipeCategory<T> {
    }

    /** One slot of a recipe's layout, with the stacks it cycles through. */
    private record SlotView(List<ItemStack> stacks) implements IRecipeSlotView {
        @Override public Stream<ItemStack> getItemStacks() { return stacks.stream(); }
        /**
         * This is always the first stack, or empty for an empty slot; a JEI slot shows whichever
         * stack its timed cycle has reached.
         */
        @Override public Optional<ItemStack> getDisplayedItemStack() { return stacks.stream().findFirst(); }
    }

    private record Layout<R>(List<IRecipeSlotView> inputs, List<IRecipeSlotView> outputs)
            implements IRecipeLayoutDrawable<R>, IRecipeSlotsView {
        @Override public IRecipeSlotsView getRecipeSlotsView() { return this; }
        @Override public List<IRecipeSlotView> getSlotViews(RecipeIngredientRole role) {
            return role == RecipeIngredientRole.INPUT ? inputs : outputs;
        }
    }

    /** Host-only: an ingredient a screen reports under the mouse. */
    public record Clickable<V>(IIngredientType<V> type, V ingredient, Rect2i area) implements IClickableIngredient<V> {
    }

    /** Host-only: why a transfer is refused, with the slots it misses. */
    public record TransferError(Type type, Component message, Collection<IRecipeSlotView> missing)
            implements IRecipeTransferError {
        @Override public Type getType() { return type; }
    }

    private final IRecipeTransferHandlerHelper transferHelper = new IRecipeTransferHandlerHelper() {
        @Override public IRecipeTransferError createUserErrorWithTooltip(Component tooltipMessage) {
            return new TransferError(IRecipeTransferError.Type.USER_FACING, tooltipMessage, List.of());
        }

        @Override public IRecipeTransferError createUserErrorForMissingSlots(Component tooltipMessage,
                                                                           Collection<IRecipeSlotView> missingItemSlots) {
            return new TransferError(IRecipeTransferError.Type.USER_FACING, tooltipMessage, List.copyOf(missingItemSlots));
        }
    };

    /** Host-only: runs each plugin's registrations, in JEI's order. */
    public JeiRuntime(List<IModPlugin> plugins) {
        IRecipeRegistration recipeRegistration = new IRecipeRegistration() {
            @Override public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
                recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
            }

            @Override public void addIngredientInfo(net.minecraft.world.level.ItemLike ingredient, Component... lines) {
                info.computeIfAbsent(ingredient.m_5456_(), i -> new ArrayList<>()).addAll(Arrays.asList(lines));
            }
        };
        IRecipeTransferRegistration transferRegistration = new IRecipeTransferRegistration() {
            @Override public IRecipeTransferHandlerHelper getTransferHelper() { return transferHelper; }

            @Override public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(
                    IRecipeTransferHandler<C, R> handler, RecipeType<R> recipeType) {
                // The recipeType argument is dropped here, and lookup uses the handler's own
                // getRecipeType; JEI files the handler under the type passed in.
                transferHandlers.add(handler);
            }
        };
        IGuiHandlerRegistration guiRegistration = new IGuiHandlerRegistration() {
            @Override public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(
                    Class<? extends T> guiClass, IGuiContainerHandler<T> guiHandler) {
                guiHandlers.put(guiClass, guiHandler);
            }

            @Override public IJeiHelpers getJeiHelpers() { return JeiRuntime.this; }
        };
        // Only these three hooks run here; JEI also calls the plugin's other registration methods,
        // such as registerCategories, before it hands out the runtime.
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipeRegistration);
        for (IModPlugin plugin : plugins) plugin.registerRecipeTransferHandlers(transferRegistration);
        for (IModPlugin plugin : plugins) plugin.registerGuiHandlers(guiRegistration);
    }

    @Override public IRecipeManager getRecipeManager() { return this; }
    @Override public IRecipeTransferManager getRecipeTransferManager() { return this; }
    @Override public IIngredientFilter getIngredientFilter() { return this; }
    @Override public IJeiHelpers getJeiHelpers() { return this; }
    /**
     * Only the text is kept here; JEI's filter also updates the ingredient list it shows.
     */
    @Override public void setFilterText(String text) { filterText = text; }
    @Override public String getFilterText() { return filterText; }

    @Override
    public IFocusFactory getFocusFactory() {
        return () -> emptyFocus;
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return new IIngredientManager() {
            @Override public <V> Optional<IClickableIngredient<V>> createClickableIngredient(
                    IIngredientType<V> type, V ingredient, Rect2i area, boolean normalize) {
                // The normalize flag is ignored and the ingredient is kept as given; JEI
                // normalizes the ingredient when asked.
                return Optional.of(new Clickable<>(type, ingredient, area));
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> getRecipeCategory(RecipeType<T> recipeType) {
        return (IRecipeCategory<T>) categories.computeIfAbsent(recipeType, Category::new);
    }

    /**
     * A game recipe's inputs, one slot each, and its result. Crafting lays its inputs on a 3x3 grid: a shaped
     * recipe by its width, a shapeless one two or three wide as its count needs.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<IRecipeLayoutDrawable<T>> createRecipeLayoutDrawable(IRecipeCategory<T> recipeCategory, T recipe,
                                                                            IFocusGroup focusGroup) {
        if (!(recipe instanceof Recipe<?> r)) return Optional.empty();
        List<Ingredient> ingredients = r.m_7527_();
        List<IRecipeSlotView> inputs = new ArrayList<>();
        if (((Category<T>) recipeCategory).type() == RecipeTypes.CRAFTING) {
            int n = ingredients.size();
            int width = r instanceof ShapedRecipe shaped ? shaped.m_44220_() : n > 4 ? 3 : n > 1 ? 2 : 1;
            for (int i = 0; i < 9; i++) inputs.add(new SlotView(List.of()));
            for (int i = 0; i < n; i++) inputs.set(i % width + i / width * 3, slot(ingredients.get(i)));
        } else {
            for (Ingredient ingredient : ingredients) inputs.add(slot(ingredient));
        }
        ItemStack result = r.m_8043_(Minecraft.m_91087_().f_91073_.m_9598_());
        return Optional.of(new Layout<>(inputs, List.of(new SlotView(List.of(result)))));
    }

    private static SlotView slot(Ingredient ingredient) {
        return new SlotView(List.of(ingredient.m_43908_()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <C extends AbstractContainerMenu, R> Optional<IRecipeTransferHandler<C, R>> getRecipeTransferHandler(
            C container, IRecipeCategory<R> recipeCategory) {
        RecipeType<R> type = ((Category<R>) recipeCategory).type();
        for (IRecipeTransferHandler<?, ?> h : transferHandlers) {
            // Recipe types are compared by identity because this stub's RecipeType has no equals,
            // so a handler whose type is equal but a separate object is not found; JEI compares
            // types by uid and class.
            if (h.getContainerClass().isInstance(container) && h.getRecipeType() == type) {
                return Optional.of((IRecipeTransferHandler<C, R>) h);
            }
        }
        return Optional.empty();
    }

    /**
     * Host-only: the + button of a recipe shown over the open container screen. The handler registered for the
     * screen's menu and the recipe's type first checks (the button is disabled on an error other than a cosmetic
     * one), then, on the press, transfers. Returns the error, or null when the recipe went over.
     */
    @SuppressWarnings("unchecked")
    public <R> IRecipeTransferError pressTransfer(RecipeType<R> type, R recipe, boolean maxTransfer) {
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.f_91080_ instanceof AbstractContainerScreen<?> screen)) throw new IllegalStateException("no container screen");
        AbstractContainerMenu menu = screen.m_6262_();
        IRecipeCategory<R> category = getRecipeCategory(type);
        IRecipeSlotsView slots = createRecipeLayoutDrawable(category, recipe, emptyFocus).orElseThrow().getRecipeSlotsView();
        IRecipeTransferHandler<AbstractContainerMenu, R> handler = getRecipeTransferHandler(menu, category).orElse(null);
        if (handler == null) return new TransferError(IRecipeTransferError.Type.INTERNAL, Component.m_237113_("no handler"), List.of());
        IRecipeTransferError error = handler.transferRecipe(menu, recipe, slots, mc.f_91074_, maxTransfer, false);
        if (error != null && error.getType() != IRecipeTransferError.Type.COSMETIC) return error;
        return handler.transferRecipe(menu, recipe, slots, mc.f_91074_, maxTransfer, true);
    }
}
