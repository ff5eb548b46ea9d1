// Stand-in for Curios: top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler.
package top.theillusivec4.curios.api.type.inventory;

/**
 * Curios's interface also has getCosmeticStacks and others.
 */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    int getSlots();
}
