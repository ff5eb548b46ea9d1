// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RenderGuiEvent.
package net.minecraftforge.client.event;

public class RenderGuiEvent {
}
