// Stand-in for JEI: mezz.jei.api.registration.IGuiHandlerRegistration.
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.helpers.IJeiHelpers;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public interface IGuiHandlerRegistration {
    <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> guiClass,
                                                                      IGuiContainerHandler<T> guiHandler);

    IJeiHelpers getJeiHelpers();
}
