// Stand-in for Minecraft 1.20.1: net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /**
     * Plays nothing here.
     */
    public void m_120367_(SoundInstance sound) {
    }
}
