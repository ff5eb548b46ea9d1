// Stand-in for Forge 1.20.1: net.minecraftforge.network.simple.SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Keeps the registered message types. A message is encoded when sent and decoded and handled when the other
 * side's tick reaches it: on the server with the sending player, on the local client with none.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                               Function<FriendlyByteBuf, MSG> decoder,
                               BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
                               Optional<NetworkDirection> direction) {
    }

    /**
     * Returns nothing, where Forge hands back the registered message handler.
     */
    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    /** A message given a direction is dropped, undecoded, when it arrives from the other side. */
    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer,
                                      Optional<NetworkDirection> direction) {
        messages.add(new Message<>(index, messageType, encoder, decoder, messageConsumer, direction));
    }

    /** The registered message types, in registration order. */
    public List<Message<?>> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    /** Goes to each target player that has a client connected; the others have nobody to read it. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        List<ServerPlayer> to = new ArrayList<>();
        if (target.getTarget() instanceof ServerPlayer p) to.add(p);
        if (target.getTarget() instanceof PacketDistributor.TargetPoint at && ServerLifecycleHooks.getCurrentServer() != null) {
            for (ServerPlayer p : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
                if (p.m_9236_().m_46472_().equals(at.dim) && p.m_20275_(at.x, at.y, at.z) <= at.r2) to.add(p);
            }
        }
        for (ServerPlayer p : to) {
            if (p.f_8906_ != null) p.f_8906_.connection.sendToClient(packet(message, null));
        }
    }

    public <MSG> void sendToServer(MSG message) {
        Connection connection = Minecraft.m_91087_().connection();
        if (connection != null) connection.sendToServer(packet(message, connection.player));
    }

    @SuppressWarnings("unchecked")
    private <MSG> Runnable packet(MSG message, ServerPlayer sender) {
        Message<MSG> type = null;
        // Looked up by exact class, the last registration winning; the index is never written,
        // where Forge prefixes each packet with it and decodes by it on arrival.
        for (Message<?> m : messages) if (m.type() == message.getClass()) type = (Message<MSG>) m;
        if (type == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        Message<MSG> t = type;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        t.encoder().accept(message, buf);
        NetworkDirection arriving = sender == null ? NetworkDirection.PLAY_TO_CLIENT : NetworkDirection.PLAY_TO_SERVER;
        if (t.direction().isPresent() && t.direction().get() != arriving) return () -> { };
        return () -> {
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            t.handler().accept(t.decoder().apply(buf), () -> context);
        };
    }
}
