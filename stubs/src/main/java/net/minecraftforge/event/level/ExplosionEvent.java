// Stand-in for Forge 1.20.1: net.minecraftforge.event.level.ExplosionEvent.
package net.minecraftforge.event.level;

public class ExplosionEvent {
}
