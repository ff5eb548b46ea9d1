// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.ScreenEvent.
package net.minecraftforge.client.event;

public class ScreenEvent {
}
