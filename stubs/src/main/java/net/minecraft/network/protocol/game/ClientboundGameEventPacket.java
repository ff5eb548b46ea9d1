// Stand-in for Minecraft 1.20.1: net.minecraft.network.protocol.game.ClientboundGameEventPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * Unlike the game's, this packet has no getters, serialization or handle method.
 */
public class ClientboundGameEventPacket implements Packet<ClientGamePacketListener> {
    public static final Type f_132154_ = new Type(1);
    public static final Type f_132155_ = new Type(2);
    public static final Type f_132160_ = new Type(7);
    public static final Type f_132161_ = new Type(8);

    private final Type event;
    private final float param;

    public ClientboundGameEventPacket(Type event, float param) {
        this.event = event;
        this.param = param;
    }

    public static class Type {
        private final int id;

        public Type(int id) {
            this.id = id;
        }
    }
}
