// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.TicketType.
package net.minecraft.server.level;

public class TicketType {
}
