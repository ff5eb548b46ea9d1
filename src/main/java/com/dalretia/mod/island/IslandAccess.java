package com.dalretia.mod.island;

import com.dalretia.mod.SuitcaseConfig;

import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Island protection: answers "may this player do this here".
 *
 * <p>Unclaimed islands stay open - protection only exists once an
 * owner is recorded. When enabled in the config, operators bypass
 * the checks.</p>
 */
public final class IslandAccess {
    private IslandAccess() {}

    /** May {@code player} perform {@code action} on this island? */
    public static boolean can(Player player, @Nullable IslandRegistry.Island island, IslandRegistry.Perm action) {
        // The order matters: open land first, then the owner, then the config bypass, then ally
        // perms.
        if (island == null || island.owner == null) {
            return true; // unowned land: no protection exists yet
        }
        if (island.isOwner(player.m_20148_())) {
            return true;
        }
        if (SuitcaseConfig.opsBypassAccess() && player.m_20310_(2)) {
            return true;
        }
        IslandRegistry.Member m = island.allies.get(player.m_20148_());
        // A non-ally, or an ally lacking the bit for this action, is refused.
        return m != null && m.has(action);
    }

    /** Convenience: resolve the island at a position first. */
    public static boolean can(Player player, Level level, BlockPos pos, IslandRegistry.Perm action) {
        return can(player, IslandRegistry.at(level, pos), action);
    }

    /** Does this player have owner rights here? */
    public static boolean isOwner(Player player, @Nullable IslandRegistry.Island island) {
        if (island == null) {
            return false;
        }
        if (island.owner == null) {
            // Until an owner is recorded, every player has owner rights.
            return true;
        }
        return island.isOwner(player.m_20148_())
                || (SuitcaseConfig.opsBypassAccess() && player.m_20310_(2));
    }

    /** Is this player the owner or a named ally? */
    public static boolean isMember(Player player, @Nullable IslandRegistry.Island island) {
        // Unlike can(), the config bypass does not make anyone a member.
        return island != null && (island.isOwner(player.m_20148_()) || island.allies.containsKey(player.m_20148_()));
    }

    /** Permissions this player holds here. */
    public static int permsOf(Player player, @Nullable IslandRegistry.Island island) {
        // Owners and unowned land get every permission bit. The operator bypass is not reflected
        // here.
        if (island == null || island.owner == null || island.isOwner(player.m_20148_())) {
            return IslandRegistry.ALL;
        }
        IslandRegistry.Member m = island.allies.get(player.m_20148_());
        return m == null ? 0 : m.perms;
    }

    /** The denial text - names the owner so the player knows who to ask. */
    public static void deny(Player player, @Nullable IslandRegistry.Island island, IslandRegistry.Perm action) {
        // Non-server players get no message.
        if (!(player instanceof ServerPlayer sp)) {
            return;
        }
        String owner = island == null || island.ownerName.isEmpty() ? "?" : island.ownerName;
        // Locale.ROOT keeps the key the same whatever the server's default locale is.
        sp.m_5661_(Component.m_237110_(
                "message.dimension_suitcase.access.denied." + action.name().toLowerCase(Locale.ROOT),
                owner), true);
    }
}
