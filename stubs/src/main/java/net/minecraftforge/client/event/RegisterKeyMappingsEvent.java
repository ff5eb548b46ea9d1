// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RegisterKeyMappingsEvent.
package net.minecraftforge.client.event;

public class RegisterKeyMappingsEvent {
}
