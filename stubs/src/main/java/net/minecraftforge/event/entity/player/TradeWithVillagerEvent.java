// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.player.TradeWithVillagerEvent.
package net.minecraftforge.event.entity.player;

public class TradeWithVillagerEvent {
}
