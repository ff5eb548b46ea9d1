// Stand-in for Forge 1.20.1: net.minecraftforge.event.RegisterCommandsEvent.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCommandsEvent extends net.minecraftforge.eventbus.api.Event {
}
