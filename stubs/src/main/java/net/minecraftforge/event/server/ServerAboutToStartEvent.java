// Stand-in for Forge 1.20.1: net.minecraftforge.event.server.ServerAboutToStartEvent.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerAboutToStartEvent extends net.minecraftforge.eventbus.api.Event {
}
