package com.dalretia.mod;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.island.IslandRegistry;
import com.mojang.authlib.GameProfile;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

/** A running game for the tests: the mod loaded, a server on a fresh world, players who act and are told. */
final class Play implements AutoCloseable {
    final IntegratedServer server;
    private final ByteArrayOutputStream told = new ByteArrayOutputStream();
    private final PrintStream was = ServerPlayer.OUT;

    Play(Path dir) throws Exception {
        FMLPaths.loadAbsolutePaths(dir);
        ModLoader.load(Dist.CLIENT);
        server = new IntegratedServer(dir.resolve("saves").resolve("world"));
        server.startServer();
        ServerPlayer.OUT = new PrintStream(told, true, StandardCharsets.UTF_8);
    }

    /** Logs a player in; only Dev, who hosts the game, is an operator. */
    ServerPlayer join(String name) {
        ServerPlayer p = server.login(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        if (!name.equals("Dev")) p.opLevel = 0;
        return p;
    }

    ServerLevel overworld() {
        return server.m_129783_();
    }

    ServerLevel island() {
        return server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
    }

    IslandRegistry registry() {
        return IslandRegistry.get(server);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }

    /** Everything the players were told so far, one line each. */
    List<String> told() {
        return told.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** Puts the stack in the player's selected hotbar slot. */
    static ItemStack hold(ServerPlayer p, ItemStack stack) {
        p.m_150109_().f_35974_.set(p.m_150109_().f_35977_, stack);
        return stack;
    }

    /** A stone floor block at pos, with the player standing two blocks south of it looking at its top. */
    static BlockPos standAt(ServerPlayer p, ServerLevel level, BlockPos pos) {
        level.m_46597_(pos, Blocks.f_50069_.m_49966_());
        level.m_46597_(pos.m_7918_(0, 0, 2), Blocks.f_50069_.m_49966_());
        p.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 2.5, 180, 0);
        lookAt(p, Vec3.m_82512_(pos).m_82520_(0, 0.4, 0));
        return pos.m_7494_();
    }

    /** Turns the player's eyes to the point. */
    static void lookAt(ServerPlayer p, Vec3 at) {
        Vec3 d = at.m_82546_(p.m_146892_());
        float yRot = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
        float xRot = (float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_)));
        p.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), yRot, xRot);
    }

    @Override
    public void close() {
        ServerPlayer.OUT = was;
        server.stopServer();
    }
}
