// Stand-in for Forge 1.20.1: net.minecraftforge.event.TickEvent.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends net.minecraftforge.eventbus.api.Event {
}
