// Stand-in for Minecraft 1.20.1: net.minecraft.client.server.IntegratedServer.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

import java.nio.file.Path;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldDir) {
        super(worldDir);
    }
}
