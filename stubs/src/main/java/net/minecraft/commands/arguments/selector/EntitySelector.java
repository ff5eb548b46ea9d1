// Stand-in for Minecraft 1.20.1: net.minecraft.commands.arguments.selector.EntitySelector.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** One player: by name (any case), by UUID, or @s / @p (the source player; @p falls back to the first one online). */
public class EntitySelector {
    @Nullable private final String playerName;
    @Nullable private final UUID entityUUID;
    private final char selector;

    public EntitySelector(@Nullable String playerName, @Nullable UUID entityUUID, char selector) {
        this.playerName = playerName;
        this.entityUUID = entityUUID;
        this.selector = selector;
    }

    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();
        ServerPlayer self = source.m_230896_();
        ServerPlayer found = null;
        // Any selector character, @a or @e included, yields the source player or that fallback
        // here, where the game filters and sorts by the selector.
        if (selector != ' ') found = self != null || selector == 's' || players.isEmpty() ? self : players.get(0);
        else if (entityUUID != null) found = source.m_81377_().m_6846_().m_11259_(entityUUID);
        else for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(playerName)) found = p;
        if (found == null) throw new CommandSyntaxException(Component.m_237113_("No player was found"));
        return found;
    }
}
