// Stand-in for Minecraft 1.20.1: net.minecraft.commands.arguments.selector.EntitySelector.
package net.minecraft.commands.arguments.selector;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Selects one player by name (selectors like @p are not understood here). */
public class EntitySelector {
    private final String playerName;

    public EntitySelector(String playerName) {
        this.playerName = playerName;
    }

    @Nullable
    public ServerPlayer m_121163_(CommandSourceStack source) {
        for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
            if (player.m_7755_().getString().equals(playerName)) return player;
        }
        return null;
    }
}
