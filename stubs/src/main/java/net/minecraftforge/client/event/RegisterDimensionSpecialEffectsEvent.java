// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent.
package net.minecraftforge.client.event;

public class RegisterDimensionSpecialEffectsEvent {
}
