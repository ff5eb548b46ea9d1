// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.living.MobSpawnEvent.
package net.minecraftforge.event.entity.living;

public class MobSpawnEvent {
}
