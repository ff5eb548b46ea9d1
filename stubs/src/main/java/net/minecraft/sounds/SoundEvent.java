// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundEvent.
package net.minecraft.sounds;

public class SoundEvent {
}
