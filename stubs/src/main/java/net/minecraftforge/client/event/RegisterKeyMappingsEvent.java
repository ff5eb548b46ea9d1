// Stand-in for Forge 1.20.1: net.minecraftforge.client.event.RegisterKeyMappingsEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** The mapping joins the game's options, so it shows in Controls and the keyboard reaches it. */
    public void register(KeyMapping key) {
        Minecraft.m_91087_().f_91066_.keyMappings.add(key);
    }
}
