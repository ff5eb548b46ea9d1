// Stand-in for Minecraft 1.20.1: net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    @Nullable private final Entity entity;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final boolean silent;

    /** Entity may be null (the console); level and server are where the command runs. */
    public CommandSourceStack(@Nullable Entity entity, ServerLevel level, MinecraftServer server, int permissionLevel) {
        this(entity, level, server, permissionLevel, false);
    }

    private CommandSourceStack(@Nullable Entity entity, ServerLevel level, MinecraftServer server,
                               int permissionLevel, boolean silent) {
        this.entity = entity;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
    }

    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(entity, this.level, server, level, silent);
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(entity, level, server, permissionLevel, true);
    }

    @Override
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() { return server; }

    /** Where the command runs: its entity's place (the world's origin for the console). */
    public Vec3 m_81371_() { return entity == null ? Vec3.f_82478_ : entity.m_20182_(); }

    public ServerLevel m_81372_() { return level; }

    @Nullable
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException(Component.m_237113_("A player is required to run this command here"));
    }

    /**
     * The ops flag is ignored, and only a player entity hears it; Minecraft also tells other
     * operators and the console.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        ServerPlayer player = m_230896_();
        if (!silent && player != null) player.m_213846_(message.get());
    }

    /**
     * Sent only to a player entity; Minecraft also gives it to non-player sources such as the
     * console.
     */
    public void m_81352_(Component message) {
        ServerPlayer player = m_230896_();
        if (!silent && player != null) player.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }
}
