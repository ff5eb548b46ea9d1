/*
 * Implements JEI's + button for one recipe type against the tablet menu. transferRecipe first
 * picks a linked station that the predicate accepts and the computer's software allows. It then
 * checks that every input slot can be covered by the network count plus the player's inventory,
 * counting items shared across slots. Only when doTransfer is set does it send a fill request to
 * the server and switch the screen back to the station list.
 */
package com.dalretia.mod.compat.jei;

import com.dalretia.mod.SuitcaseTabletMenu;
import com.dalretia.mod.client.SuitcaseTabletScreen;
import com.dalretia.mod.item.TabletStations;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.StationPackets;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandler;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Plus-button transfer into the tablet's stations: checks that the inputs are
 * in the computer network or the inventory, then asks the server to fill the
 * chosen station and returns to the tablet's station view.
 */
public class TabletRecipeTransfer<R> implements IRecipeTransferHandler<SuitcaseTabletMenu, R> {

    private final RecipeType<R> type;
    private final IRecipeTransferHandlerHelper helper;
    private final Predicate<TabletStations.Station> accepts;
    /**
     * The station's display name, used only in the error tooltips.
     */
    private final String station;

    public TabletRecipeTransfer(RecipeType<R> type, IRecipeTransferHandlerHelper helper,
                                Predicate<TabletStations.Station> accepts, String station) {
        this.type = type;
        this.helper = helper;
        this.accepts = accepts;
        this.station = station;
    }

    @Override public Class<? extends SuitcaseTabletMenu> getContainerClass() { return SuitcaseTabletMenu.class; }
    @Override public Optional<MenuType<SuitcaseTabletMenu>> getMenuType() { return Optional.of(SuitcaseTabletMenu.SUITCASE_TABLET.get()); }
    @Override public RecipeType<R> getRecipeType() { return type; }

    @Override
    public @Nullable IRecipeTransferError transferRecipe(SuitcaseTabletMenu menu, R recipe, IRecipeSlotsView slots,
                                                         Player player, boolean maxTransfer, boolean doTransfer) {
        // Fill the station the tablet has selected if it accepts the recipe;
        // otherwise the first allowed one that does. None allowed is the error,
        // naming the software version a matching station would need.
        List<TabletStations.Station> stations = menu.stations;
        // index stays -1 until a usable station is found; needs keeps the software version of the
        // last accepting station that the software did not allow.
        int index = -1;
        int needs = 0;
        int sel = menu.selected();
        if (sel >= 0 && sel < stations.size() && accepts.test(stations.get(sel))
                && stations.get(sel).kind().allowed(menu.software))
            index = sel;
        // The scan stops at the first allowed match; with accepting stations that need V2 and then
        // V3 and neither allowed, needs ends at 3.
        for (int i = 0; i < stations.size() && index < 0; i++) {
            TabletStations.Station s = stations.get(i);
            if (!accepts.test(s)) continue;
            if (s.kind().allowed(menu.software)) index = i;
            else needs = s.kind().version;
        }
        // A needs of zero means no station accepted the recipe at all, so the message asks the
        // player to link one.
        if (index < 0) return helper.createUserErrorWithTooltip(Component.m_237113_(needs > 0
                ? "The tablet's " + station + " needs the computer's software V" + needs
                : "Link a " + station + " to the tablet first: sneak + right-click one on your island with it"));

        List<IRecipeSlotView> inputs = slots.getSlotViews(RecipeIngredientRole.INPUT);
        // wanted gets one entry for each input slot, empty ones included, because the add comes
        // before the empty check that skips them.
        List<List<ItemStack>> wanted = new ArrayList<>(inputs.size());
        List<IRecipeSlotView> missing = new ArrayList<>();
        // Count what each slot takes, so two slots wanting the same item cannot
        // both pass on a single one. Only the first 48 alternatives of a slot
        // are checked.
        List<ItemStack> usedKind = new ArrayList<>();
        // Runs parallel to usedKind: one single-element array per item kind, so each count can be
        // raised in place.
        List<int[]> usedCount = new ArrayList<>();
        for (IRecipeSlotView view : inputs) {
            List<ItemStack> choices = view.getItemStacks().limit(48).toList();
            wanted.add(choices);
            if (choices.isEmpty()) continue;
            boolean found = false;
            for (ItemStack c : choices) {
                int k = indexOf(usedKind, c);
                int used = k < 0 ? 0 : usedCount.get(k)[0];
                // Example: two slots each want one iron ingot and one ingot is available; the
                // first slot passes with used 0 and records 1, the second sees 1 > 1 fail and is
                // reported missing.
                if (available(player, c) > used) {
                    if (k < 0) { usedKind.add(c); usedCount.add(new int[]{1}); }
                    else usedCount.get(k)[0]++;
                    found = true;
                    break;
                }
            }
            if (!found) missing.add(view);
        }
        if (!missing.isEmpty())
            return helper.createUserErrorForMissingSlots(
                    Component.m_237113_("Not in the network or your inventory"), missing);
        // With doTransfer false only the checks run, and a null return just says the transfer
        // could go ahead.
        if (doTransfer) {
            // The first displayed output stack, or an empty stack when the recipe shows none.
            ItemStack output = slots.getSlotViews(RecipeIngredientRole.OUTPUT).stream()
                    .flatMap(v -> v.getDisplayedItemStack().stream())
                    .findFirst().orElse(ItemStack.f_41583_);
            // The station is sent as an index into menu.stations, together with every slot's
            // alternatives, not only the ones found available.
            ModNetwork.sendToServer(new StationPackets.Fill(menu.computerPos(), index, wanted, maxTransfer, output));
            // Back to the tablet's station view.
            SuitcaseTabletScreen.showStations();
        }
        return null;
    }

    private static int indexOf(List<ItemStack> list, ItemStack s) {
        for (int i = 0; i < list.size(); i++)
            if (ItemStack.m_150942_(list.get(i), s)) return i;
        return -1;
    }

    private static int available(Player player, ItemStack c) {
        // The network count and every inventory stack that StationPackets.matches accepts are
        // added together, so one kind of item can come from both.
        int total = SuitcaseTabletScreen.networkCount(c);
        for (ItemStack s : player.m_150109_().f_35974_)
            if (StationPackets.matches(c, s)) total += s.m_41613_();
        return total;
    }
}
