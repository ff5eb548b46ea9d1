// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.io.PrintStream;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl f_8906_;

    /** Host-only: where what a player is told is printed (chat and action bar), one line each; tests may swap it. */
    public static PrintStream OUT = System.out;
    /** Host-only: the operator level the host grants this player (4 for the single-player owner). */
    public int opLevel;
    /** Host-only: put before each line this player is told (the start marks a second player's lines with it). */
    public String tag = "";

    private final PlayerAdvancements advancements;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, null, 0.0F, profile);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(server, profile.getId());
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public MinecraftServer m_20194_() { return f_8924_; }

    public PlayerAdvancements m_8960_() { return advancements; }
    public boolean m_9232_() { return false; }

    public boolean m_143403_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        return true;
    }

    @Override
    public boolean m_7500_() { return gameType == GameType.CREATIVE; }

    public void m_9174_(int levels) { this.f_36078_ = levels; }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) m_5489_(level);
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    /** A player crosses itself, and PlayerChangedDimensionEvent tells where it arrived. */
    @Override
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        ServerLevel from = m_284548_();
        Entity arrived = super.changeDimension(destination, teleporter);
        if (arrived == this && from != destination) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, destination.m_46472_()));
        return arrived;
    }

    @Override
    protected Entity arrive(ServerLevel destination) {
        if (destination != m_9236_()) crossTo(destination);
        return this;
    }

    @Override
    protected int m_8088_() { return opLevel; }

    /** Closing the open menu: it is told, PlayerContainerEvent.Close fires, and the player is back to its inventory. */
    @Override
    public void m_6915_() {
        if (f_36096_ != f_36095_) {
            f_36096_.m_6877_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        }
        super.m_6915_();
    }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        OUT.println(tag + (actionBar ? "[action bar] " : "") + message.getString().replaceAll("(?i)\u00a7[0-9a-fk-or]", ""));
    }
}
