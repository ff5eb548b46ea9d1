// Stand-in for Minecraft 1.20.1: net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.NonNullList;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The client's copy of the single-player host's player, brought up to date from it every client tick. */
public class LocalPlayer extends Player {
    public Input f_108618_ = new Input();
    private final Connection connection;
    /** The hotbar slot client and server last agreed on. */
    private int selected;
    /** Whether the server was last told that the sneak key is down. */
    private boolean sentSneak;

    public LocalPlayer(ClientLevel level, Connection connection) {
        super(level, null, 0.0F, connection.player.m_36316_());
        this.connection = connection;
        mirror();
    }

    @Override
    public boolean m_7578_() { return true; }

    /** Sneaking: its input's shift key, or the server player's crouch. */
    @Override
    public boolean m_6144_() { return f_108618_.f_108573_ || super.m_6144_(); }

    /**
     * Its input and moves, in its tick: the sneak key held crouches it (the server is told when that changes), the
     * forward key held walks it (flies it, when flying) the way it faces.
     */
    @Override
    public void m_6075_() {
        super.m_6075_();
        boolean sneak = f_108618_.f_108573_ = Minecraft.m_91087_().f_91066_.f_92090_.m_90857_();
        if (sneak != sentSneak) connection.sendToServer(() -> connection.player.m_20260_(sneak));
        sentSneak = sneak;
        if (!Minecraft.m_91087_().f_91066_.f_92085_.m_90857_()) return;
        double speed = m_150110_().f_35935_ ? 0.546 : 0.216; // blocks a tick: 10.9 and 4.3 a second
        double yaw = Math.toRadians(m_146908_());
        m_6034_(m_20185_() - Math.sin(yaw) * speed, m_20186_(), m_20189_() + Math.cos(yaw) * speed);
    }

    /**
     * Host-only: takes the server player's place, view, crouching, experience, abilities and a copy of its inventory;
     * a hotbar slot picked on the client is sent to the server instead.
     */
    public void mirror() {
        ServerPlayer p = connection.player;
        m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_146908_(), p.m_146909_());
        m_20260_(p.m_6144_());
        f_36078_ = p.f_36078_;
        m_150110_().f_35935_ = p.m_150110_().f_35935_;
        m_150110_().f_35936_ = p.m_150110_().f_35936_;
        m_150110_().f_35937_ = p.m_150110_().f_35937_;
        Inventory mine = m_150109_(), theirs = p.m_150109_();
        if (mine.f_35977_ != selected) sendSelected();
        else mine.f_35977_ = selected = theirs.f_35977_;
        for (List<NonNullList<ItemStack>> pair : List.of(List.of(mine.f_35974_, theirs.f_35974_),
                List.of(mine.f_35975_, theirs.f_35975_), List.of(mine.f_35976_, theirs.f_35976_))) {
            for (int i = 0; i < pair.get(0).size(); i++) {
                ItemStack a = pair.get(0).get(i), b = pair.get(1).get(i);
                boolean same = a.m_41619_() ? b.m_41619_() : ItemStack.m_150942_(a, b) && a.m_41613_() == b.m_41613_();
                if (!same) pair.get(0).set(i, b.m_41777_());
            }
        }
    }

    /** Host-only: the hotbar slot picked on the client, when the server has not been told of it yet, is sent to it. */
    public void sendSelected() {
        int slot = m_150109_().f_35977_;
        if (slot == selected) return;
        selected = slot;
        connection.sendToServer(() -> connection.player.m_150109_().f_35977_ = slot);
    }

    /** Closing on the client: the server is told, and the screen goes. */
    @Override
    public void m_6915_() {
        connection.sendToServer(connection.player::doCloseContainer);
        clientSideCloseContainer();
    }

    /** Host-only: the client's half of closing, also run when the server closes the menu. */
    public void clientSideCloseContainer() {
        super.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
    }
}
