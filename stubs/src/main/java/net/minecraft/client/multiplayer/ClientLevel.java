// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

/** The client's view of a level, as in single player: it reads what the integrated server's level holds. */
public class ClientLevel extends Level {
    private final ServerLevel server;

    /**
     * Minecraft's client level takes the connection and level data, while this one is built only
     * from a server level.
     */
    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true, server.m_9598_());
        this.server = server;
    }

    /** Host-only: the server level this client level shows. */
    public ServerLevel server() {
        return server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    /** A change made on the client is not kept: the level shows what the server's holds, as the server's answer would. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return true;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return server.m_7702_(pos);
    }

    @Override
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return server.m_6325_(chunkX, chunkZ);
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return server.m_6443_(type, box, filter);
    }

    @Override
    public List<? extends Player> m_6907_() {
        // Lists the server level's players, so callers get server players rather than the client
        // players Minecraft would list.
        return server.m_6907_();
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public long m_46468_() {
        return server.m_46468_();
    }

    @Override
    public float m_46722_(float partialTick) {
        return server.m_46722_(partialTick);
    }

    @Override
    public float m_46661_(float partialTick) {
        return server.m_46661_(partialTick);
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_7465_();
    }

    @Override
    public GameRules m_46469_() {
        return server.m_46469_();
    }

    @Override
    public WorldBorder m_6857_() {
        return server.m_6857_();
    }

    @Override
    public int m_141937_() {
        return server.m_141937_();
    }

    @Override
    public int m_141928_() {
        return server.m_141928_();
    }
}
