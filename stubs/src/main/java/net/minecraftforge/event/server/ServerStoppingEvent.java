// Stand-in for Forge 1.20.1: net.minecraftforge.event.server.ServerStoppingEvent.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends net.minecraftforge.eventbus.api.Event {
}
