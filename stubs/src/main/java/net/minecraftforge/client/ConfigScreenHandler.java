// Stand-in for Forge 1.20.1: net.minecraftforge.client.ConfigScreenHandler.
package net.minecraftforge.client;

public class ConfigScreenHandler {
}
