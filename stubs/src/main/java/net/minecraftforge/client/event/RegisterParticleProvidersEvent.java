// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RegisterParticleProvidersEvent.
package net.minecraftforge.client.event;

public class RegisterParticleProvidersEvent {
}
