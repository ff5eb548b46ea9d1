// Stand-in for Forge 1.20.1: net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends net.minecraftforge.eventbus.api.Event {
}
