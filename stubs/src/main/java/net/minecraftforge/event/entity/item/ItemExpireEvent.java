// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.item.ItemExpireEvent.
package net.minecraftforge.event.entity.item;

public class ItemExpireEvent {
}
