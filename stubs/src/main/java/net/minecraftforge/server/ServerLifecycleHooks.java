// Stand-in for Forge 1.20.1: net.minecraftforge.server.ServerLifecycleHooks.
package net.minecraftforge.server;

public class ServerLifecycleHooks {
}
