// Stand-in for Forge 1.20.1: net.minecraftforge.event.level.BlockEvent.
package net.minecraftforge.event.level;

public class BlockEvent {
}
