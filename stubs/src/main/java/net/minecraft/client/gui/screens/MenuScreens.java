// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.MenuScreens.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    static {
        m_96206_(MenuType.BREWING_STAND, BrewingStandScreen::new);
        for (MenuType<?> type : new MenuType<?>[] {MenuType.GENERIC_9x3, MenuType.CRAFTING, MenuType.FURNACE,
                MenuType.SMITHING, MenuType.ENCHANTMENT, MenuType.MERCHANT}) {
            m_96206_(type, MenuScreens::plain);
        }
    }

    /** Host-only: the screen of the other vanilla menus: their slots to click, nothing drawn. */
    private static AbstractContainerScreen<AbstractContainerMenu> plain(AbstractContainerMenu menu, Inventory inventory,
                                                                        Component title) {
        return new AbstractContainerScreen<>(menu, inventory, title) {
            @Override
            protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
            }
        };
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type,
                                                                                   ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /**
     * Host-only: the client side of a menu the server opened. Builds the menu from its type (a Forge type reads
     * the extra data), makes it the local player's menu and shows the screen registered for the type; a type
     * with no screen opens nothing.
     */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> void open(MenuType<T> type, Minecraft mc, int id, Component title,
                                                              FriendlyByteBuf extra) {
        ScreenConstructor<T, ?> screen = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (type == null || screen == null || mc.f_91074_ == null) return;
        IContainerFactory<T> factory = (IContainerFactory<T>) IForgeMenuType.FACTORIES.get(type);
        Inventory inventory = mc.f_91074_.m_150109_();
        T menu = factory != null ? factory.create(id, inventory, extra) : type.m_39985_(id, inventory);
        mc.f_91074_.f_36096_ = menu;
        mc.m_91152_(screen.m_96214_(menu, inventory, title));
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
