// Stand-in for Minecraft 1.20.1: net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
}
