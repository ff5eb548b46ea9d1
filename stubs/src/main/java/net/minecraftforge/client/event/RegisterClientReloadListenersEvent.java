// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RegisterClientReloadListenersEvent.
package net.minecraftforge.client.event;

public class RegisterClientReloadListenersEvent {
}
