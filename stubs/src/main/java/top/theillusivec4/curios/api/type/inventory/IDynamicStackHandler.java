// Stand-in for Curios: top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

/**
 * Curios's interface extends IItemHandlerModifiable, so it also reads stacks, while this one only
 * sets them.
 */
public interface IDynamicStackHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
