// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.EntityTravelToDimensionEvent.
package net.minecraftforge.event.entity;

public class EntityTravelToDimensionEvent {
}
