// Stand-in for Forge 1.20.1: net.minecraftforge.event.server.ServerStartedEvent.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartedEvent extends net.minecraftforge.eventbus.api.Event {
}
