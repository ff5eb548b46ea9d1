package com.dalretia.mod.client;

import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.StationPackets;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds a "◂ Tablet" button to a container screen opened from the tablet,
 * which asks the server to go back to the tablet.
 *
 * <p>The tablet's own screen is left alone.</p>
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class RemoteStationClient {
    private RemoteStationClient() {}

    /** The container id to put the button on, as a station. -1 for none. */
    private static int containerId = -1;

    /**
     * Arms the button for the next container screen, or disarms it and forgets the current station
     * id.
     */
    public static void expect(boolean inStation) {
        // We can't match screen→server container directly; instead arm on
        // the next container-screen init and take its id.
        pendingExpect = inStation;
        if (!inStation) {
            containerId = -1;
        }
    }

    private static boolean pendingExpect;

    @SubscribeEvent
    public static void onInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) return;
        // The tablet screen does not consume the pending flag, so the flag stays armed for the
        // station screen that follows.
        if (screen instanceof SuitcaseTabletScreen) return;

        int id = screen.m_6262_().f_38840_;
        // Only the first container screen to open after arming is claimed.
        if (pendingExpect) {
            pendingExpect = false;
            containerId = id;
        }
        // Init.Post also fires on resize; keeping the id re-adds the button for the same
        // container.
        if (containerId < 0 || id != containerId) return;

        // The button sits 18 pixels above the GUI, never closer than 2 pixels to the top.
        int y = Math.max(2, screen.getGuiTop() - 18);
        event.addListener(Button.m_253074_(Component.m_237113_("◂ Tablet"), b ->
                        ModNetwork.sendToServer(new StationPackets.Back()))
                .m_252987_(screen.getGuiLeft(), y, 56, 16)
                .m_253136_());
    }

    @SubscribeEvent
    public static void onClosing(ScreenEvent.Closing event) {
        // Only closing the station's own container clears the id; other screens leave it set.
        if (event.getScreen() instanceof AbstractContainerScreen<?> s
                && s.m_6262_().f_38840_ == containerId) {
            containerId = -1;
        }
    }
}
