// Stand-in for Forge 1.20.1: net.minecraftforge.eventbus.api.EventPriority.
package net.minecraftforge.eventbus.api;

/** Listeners run in declaration order: HIGH first, LOWEST last. */
public enum EventPriority {
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
