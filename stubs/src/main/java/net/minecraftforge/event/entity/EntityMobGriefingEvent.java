// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.EntityMobGriefingEvent.
package net.minecraftforge.event.entity;

public class EntityMobGriefingEvent {
}
