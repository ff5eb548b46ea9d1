package com.dalretia.mod.compat;

import com.dalretia.mod.DalreTiaMod;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Curios access for the tablet. Nothing here touches Curios unless
 * {@link #present()} says the mod is loaded.
 */
public final class CuriosTablet {

    /**
     * Null until the first present() call; after that the ModList answer is cached for the rest of
     * the run.
     */
    private static Boolean loaded;

    private CuriosTablet() {}

    public static boolean present() {
        if (loaded == null) loaded = ModList.get().isLoaded("curios");
        return loaded;
    }

    /** The tablet worn as a curio, or an empty stack when there isn't one
        (also when Curios is absent). */
    public static ItemStack equipped(Player player) {
        return present() ? findEquipped(player) : ItemStack.f_41583_;
    }

    /** Wear <code>stack</code> in the belt slot. {@code false} when no Curios
        belt is there to give. */
    public static boolean wear(Player player, ItemStack stack) {
        return present() && wearOnBelt(player, stack);
    }

    // Only reached behind the present() check above.
    private static boolean wearOnBelt(Player player, ItemStack stack) {
        // A missing belt handler, or one with zero slots, gives false. Otherwise belt slot 0 is
        // set to the stack, replacing whatever was in it.
        return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inv -> inv.getStacksHandler("belt"))
                .filter(h -> h.getSlots() > 0)
                .map(h -> {
                    h.getStacks().setStackInSlot(0, stack);
                    return true;
                })
                .orElse(false);
    }

    /**
     * getRight is the stack of the first worn tablet found. Gives an empty stack when none is
     * worn.
     */
    private static ItemStack findEquipped(Player player) {
        return CuriosApi.getCuriosHelper()
                .findEquippedCurio(DalreTiaMod.SUITCASE_TABLET.get(), player)
                .map(result -> result.getRight())
                .orElse(ItemStack.f_41583_);
    }
}
