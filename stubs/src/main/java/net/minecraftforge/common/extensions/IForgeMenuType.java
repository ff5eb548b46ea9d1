// Stand-in for Forge 1.20.1: net.minecraftforge.common.extensions.IForgeMenuType.
package net.minecraftforge.common.extensions;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
}
