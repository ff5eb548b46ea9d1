// Stand-in for Minecraft 1.20.1: net.minecraft.network.Connection, the local client's link to the integrated server.
package net.minecraft.network;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.server.level.ServerPlayer;

/** What one side sends waits in a queue until the other side's tick handles it, as packets do in single player. */
public class Connection {
    /** Host-only: the player this connection belongs to on the server. */
    public final ServerPlayer player;
    private final Queue<Runnable> toServer = new ConcurrentLinkedQueue<>();
    private final Queue<Runnable> toClient = new ConcurrentLinkedQueue<>();

    public Connection(ServerPlayer player) {
        this.player = player;
    }

    /** Host-only: queues work that the server runs on its next tick. */
    public void sendToServer(Runnable packet) {
        toServer.add(packet);
    }

    /** Host-only: queues work that the client runs on its next tick. */
    public void sendToClient(Runnable packet) {
        toClient.add(packet);
    }

    /** Host-only: the server handles what the client sent. */
    public void handleServerbound() {
        for (Runnable r; (r = toServer.poll()) != null; ) r.run();
    }

    /** Host-only: the client handles what the server sent. */
    public void handleClientbound() {
        for (Runnable r; (r = toClient.poll()) != null; ) r.run();
    }
}
