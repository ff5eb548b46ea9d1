/*
 * Builds the mod's single Forge SimpleChannel and registers every message type on it, giving each
 * a numeric id in the order of the calls in register(). The channel is created when the class
 * initialises. The same version string is what this side reports and what it checks the other side
 * against, so client and server must carry the same string. register() must run once on both sides
 * before any send. After that, sendToPlayer and sendToServer push registered message objects one
 * way or the other, and the channel calls each class's encode, decode and handle methods.
 */
package com.dalretia.mod.network;

import com.dalretia.mod.fx.SuitcaseFx;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** All the packets through one channel. */
public final class ModNetwork {

    private ModNetwork() {}

    /**
     * Both acceptance predicates below compare the peer's channel version to this exact string, so
     * a peer reporting anything else fails the check; a change to any packet layout only works
     * when both sides agree again.
     */
    private static final String VERSION = "6";

    /**
     * Namespace dimension_suitcase, path main; the three lambdas are the local version supplier,
     * then the client-side and server-side acceptance tests.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dimension_suitcase", "main"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    /**
     * One shared Optional, passed as the direction argument to every server-to-client registration
     * in register().
     */
    private static final Optional<NetworkDirection> TO_CLIENT = Optional.of(NetworkDirection.PLAY_TO_CLIENT);

    public static void register() {
        // Ids come from this counter in call order, so the two sides only agree if both register
        // the same classes in the same order; inserting a call shifts every later id, for example
        // moving StationPackets.Act off 18. Appending at the end keeps existing ids.
        int id = 0;
        // Messages registered with TO_CLIENT are accepted only from the server. The others get no
        // direction, so the channel accepts them from either side and their handle does its own
        // sender checks.
        CHANNEL.registerMessage(id++, TerminalRequestPacket.class,
                TerminalRequestPacket::encode, TerminalRequestPacket::decode, TerminalRequestPacket::handle);
        CHANNEL.registerMessage(id++, TerminalContentsPacket.class,
                TerminalContentsPacket::encode, TerminalContentsPacket::decode, TerminalContentsPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, TerminalWithdrawPacket.class,
                TerminalWithdrawPacket::encode, TerminalWithdrawPacket::decode, TerminalWithdrawPacket::handle);
        CHANNEL.registerMessage(id++, BoxSyncPacket.class,
                BoxSyncPacket::encode, BoxSyncPacket::decode, BoxSyncPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, RandomTickSpeedPacket.class,
                RandomTickSpeedPacket::encode, RandomTickSpeedPacket::decode, RandomTickSpeedPacket::handle);
        CHANNEL.registerMessage(id++, SuitcaseFx.class,
                SuitcaseFx::encode, SuitcaseFx::decode, SuitcaseFx::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, TerminalStowPacket.class,
                TerminalStowPacket::encode, TerminalStowPacket::decode, TerminalStowPacket::handle);
        CHANNEL.registerMessage(id++, OpenTabletPacket.class,
                OpenTabletPacket::encode, OpenTabletPacket::decode, OpenTabletPacket::handle);
        CHANNEL.registerMessage(id++, TerminalCursorPacket.class,
                TerminalCursorPacket::encode, TerminalCursorPacket::decode, TerminalCursorPacket::handle);
        CHANNEL.registerMessage(id++, TerminalActionPacket.class,
                TerminalActionPacket::encode, TerminalActionPacket::decode, TerminalActionPacket::handle);
        CHANNEL.registerMessage(id++, AccessPackets.Request.class,
                AccessPackets.Request::encode, AccessPackets.Request::decode, AccessPackets.Request::handle);
        CHANNEL.registerMessage(id++, AccessPackets.Snapshot.class,
                AccessPackets.Snapshot::encode, AccessPackets.Snapshot::decode, AccessPackets.Snapshot::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, AccessPackets.Change.class,
                AccessPackets.Change::encode, AccessPackets.Change::decode, AccessPackets.Change::handle);
        CHANNEL.registerMessage(id++, LinkPackets.Start.class,
                LinkPackets.Start::encode, LinkPackets.Start::decode, LinkPackets.Start::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, LinkPackets.Answer.class,
                LinkPackets.Answer::encode, LinkPackets.Answer::decode, LinkPackets.Answer::handle);
        CHANNEL.registerMessage(id++, CardGuidePacket.class,
                CardGuidePacket::encode, CardGuidePacket::decode, CardGuidePacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, ResetPackets.Prompt.class,
                ResetPackets.Prompt::encode, ResetPackets.Prompt::decode, ResetPackets.Prompt::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, ResetPackets.Answer.class,
                ResetPackets.Answer::encode, ResetPackets.Answer::decode, ResetPackets.Answer::handle);
        CHANNEL.registerMessage(id++, StationPackets.Act.class,
                StationPackets.Act::encode, StationPackets.Act::decode, StationPackets.Act::handle);
        CHANNEL.registerMessage(id++, StationPackets.Back.class,
                StationPackets.Back::encode, StationPackets.Back::decode, StationPackets.Back::handle);
        CHANNEL.registerMessage(id++, StationPackets.Fill.class,
                StationPackets.Fill::encode, StationPackets.Fill::decode, StationPackets.Fill::handle);
        CHANNEL.registerMessage(id++, StationPackets.Recall.class,
                StationPackets.Recall::encode, StationPackets.Recall::decode, StationPackets.Recall::handle);
        CHANNEL.registerMessage(id++, ComputerSpeechPacket.class,
                ComputerSpeechPacket::encode, ComputerSpeechPacket::decode, ComputerSpeechPacket::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, StationPackets.Remote.class,
                StationPackets.Remote::encode, StationPackets.Remote::decode, StationPackets.Remote::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, CraftPackets.Request.class,
                CraftPackets.Request::encode, CraftPackets.Request::decode, CraftPackets.Request::handle);
        CHANNEL.registerMessage(id++, CraftPackets.Reply.class,
                CraftPackets.Reply::encode, CraftPackets.Reply::decode, CraftPackets.Reply::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, IslandClientPackets.Sky.class,
                IslandClientPackets.Sky::encode, IslandClientPackets.Sky::decode, IslandClientPackets.Sky::handle, TO_CLIENT);
        CHANNEL.registerMessage(id++, IslandClientPackets.Edge.class,
                IslandClientPackets.Edge::encode, IslandClientPackets.Edge::decode, IslandClientPackets.Edge::handle, TO_CLIENT);
    }

    /**
     * Sends to the one given player through PacketDistributor.PLAYER; msg has to be an instance of
     * a class registered in register(), since the channel picks the id and encoder by class.
     */
    public static void sendToPlayer(ServerPlayer player, Object msg) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    /**
     * Used from the client; the server-side handler reads the sending player from its context.
     */
    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}
