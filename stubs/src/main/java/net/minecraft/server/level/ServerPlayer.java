// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import java.io.PrintStream;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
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
    private int containerCounter;
    private final ContainerSynchronizer synchronizer = new ContainerSynchronizer() {
        @Override
        public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
            toClient(p -> { if (p.f_36096_.f_38840_ == menu.f_38840_) p.f_36096_.m_38853_(slot).m_5852_(stack); });
        }

        @Override
        public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
            toClient(p -> p.f_36096_.m_142503_(stack));
        }

        @Override
        public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
            toClient(p -> { if (p.f_36096_.f_38840_ == menu.f_38840_) p.f_36096_.setData(id, (short) value); });
        }
    };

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

    /** The game mode, with the abilities it gives: creative may fly and builds without using up its items. */
    public boolean m_143403_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        m_150110_().f_35936_ = m_150110_().f_35937_ = type == GameType.CREATIVE;
        if (type != GameType.CREATIVE) m_150110_().f_35935_ = false;
        m_6885_();
        return true;
    }

    @Override
    public boolean m_7500_() { return gameType == GameType.CREATIVE; }

    public void m_9174_(int levels) { this.f_36078_ = levels; }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) changeDimension(level, new ITeleporter() {});
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    /**
     * A player crosses itself: PlayerChangedDimensionEvent tells where it arrived, and the minecraft:changed_dimension
     * trigger fires.
     */
    @Override
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        ServerLevel from = m_284548_();
        Entity arrived = super.changeDimension(destination, teleporter);
        if (arrived == this && from != destination) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, destination.m_46472_()));
            advancements.trigger("minecraft:changed_dimension", c -> is(c, "from", from) && is(c, "to", destination));
        }
        return arrived;
    }

    private static boolean is(JsonObject conditions, String key, ServerLevel level) {
        return !conditions.has(key)
                || conditions.get(key).getAsString().equals(level.m_46472_().m_135782_().toString());
    }

    /** The player's tick, then the minecraft:tick trigger. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        advancements.trigger("minecraft:tick", c -> true);
    }

    @Override
    protected Entity arrive(ServerLevel destination) {
        if (destination != m_9236_()) crossTo(destination);
        return this;
    }

    @Override
    protected int m_8088_() { return opLevel; }

    /**
     * Host-only: the part of the player's tick its level runs: the open menu's changes go to the client, and a
     * menu the player may no longer use is closed.
     */
    public void tickMenu() {
        f_36096_.m_38946_();
        if (!f_36096_.m_6875_(this)) m_6915_();
    }

    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        return openMenu(provider, new FriendlyByteBuf());
    }

    /** Host-only: opens a menu; the client builds its copy from the menu type and the extra data, and shows its screen. */
    public OptionalInt openMenu(MenuProvider provider, FriendlyByteBuf extra) {
        if (f_36096_ != f_36095_) m_6915_();
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(id, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        Component title = provider.m_5446_();
        toClient(p -> MenuScreens.open(menu.getType(), Minecraft.m_91087_(), id, title, extra));
        f_36096_ = menu;
        menu.setSynchronizer(synchronizer);
        menu.m_38946_();
        return OptionalInt.of(id);
    }

    /** Closing the open menu: the client is told, and the server's half runs. */
    @Override
    public void m_6915_() {
        toClient(LocalPlayer::clientSideCloseContainer);
        doCloseContainer();
    }

    /**
     * Host-only: the server's half of closing, also run when the client closes its screen: the menu is told,
     * PlayerContainerEvent.Close fires (for the inventory menu too), and the player is back to its inventory.
     */
    public void doCloseContainer() {
        f_36096_.m_6877_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, f_36096_));
        f_36096_ = f_36095_;
    }

    /** Runs on the local client's next tick, when this player has one connected. */
    private void toClient(Consumer<LocalPlayer> packet) {
        if (f_8906_ == null) return;
        f_8906_.connection.sendToClient(() -> {
            LocalPlayer p = Minecraft.m_91087_().f_91074_;
            if (p != null) packet.accept(p);
        });
    }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        OUT.println(tag + (actionBar ? "[action bar] " : "") + message.getString().replaceAll("(?i)\u00a7[0-9a-fk-or]", ""));
    }
}
