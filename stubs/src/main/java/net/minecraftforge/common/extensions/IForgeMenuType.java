// Stand-in for Forge 1.20.1: net.minecraftforge.common.extensions.IForgeMenuType.
package net.minecraftforge.common.extensions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    /** The client-side factory of each menu type made by create(), for the host to build menus with. */
    Map<MenuType<?>, IContainerFactory<?>> FACTORIES = new ConcurrentHashMap<>();

    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        MenuType<T> type = new MenuType<>(factory);
        FACTORIES.put(type, factory);
        return type;
    }
}
