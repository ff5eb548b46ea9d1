// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.MenuType.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    /** Host-only: vanilla's brewing stand menu, the one vanilla station screen the stand-in has. */
    public static final MenuType<BrewingStandMenu> BREWING_STAND = new MenuType<>(BrewingStandMenu::new);
    /** Host-only: vanilla's menu of a chest's three rows. */
    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(ChestMenu::new);
    /** Host-only: vanilla's menus of the crafting table, furnace, smithing table, enchanting table and villager. */
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>(CraftingMenu::new);
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>(FurnaceMenu::new);
    public static final MenuType<SmithingMenu> SMITHING = new MenuType<>(SmithingMenu::new);
    public static final MenuType<EnchantmentMenu> ENCHANTMENT = new MenuType<>(EnchantmentMenu::new);
    public static final MenuType<MerchantMenu> MERCHANT = new MenuType<>(MerchantMenu::new);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T m_39985_(int containerId, Inventory inventory) {
        return constructor.m_39994_(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T m_39994_(int containerId, Inventory inventory);
    }
}
