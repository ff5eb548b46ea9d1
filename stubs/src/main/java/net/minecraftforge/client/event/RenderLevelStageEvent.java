// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RenderLevelStageEvent.
package net.minecraftforge.client.event;

public class RenderLevelStageEvent {
}
