// Stand-in for Forge 1.20.1: net.minecraftforge.eventbus.api.EventPriority.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    ;
}
