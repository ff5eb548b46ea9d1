// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RegisterClientReloadListenersEvent.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener reloadListener) {
        // Kept here only; Forge registers them with the resource manager.
        listeners.add(reloadListener);
    }
}
