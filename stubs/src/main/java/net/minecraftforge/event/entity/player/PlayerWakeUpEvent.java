// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.player.PlayerWakeUpEvent.
package net.minecraftforge.event.entity.player;

public class PlayerWakeUpEvent {
}
