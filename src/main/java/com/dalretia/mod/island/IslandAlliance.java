/*
 * Keeps pending ally invitations in memory, at most one per target player. invite records an
 * expiring invite and sends the target chat buttons that run the accept and decline commands.
 * accept and decline both consume the invite. accept also checks expiry and that the island still
 * exists before adding the ally through the registry and telling the owner, if online.
 */
package com.dalretia.mod.island;

import com.dalretia.mod.SuitcaseConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;

/**
 * Ally invitations: a player sends an invite; the target has
 * {@code SuitcaseConfig.inviteExpiryTicks()} to accept before it lapses.
 * Acceptance goes through {@code IslandRegistry.addAlly}. Pending invites are
 * held in memory only.
 */
public final class IslandAlliance {

    private IslandAlliance() {}

    /**
     * Stores the island id rather than the island itself, so accept looks it up again and fails
     * cleanly if the island is gone.
     */
    private record Invite(int islandId, String fromName, long expiresAt) {}
    /**
     * Keyed by the target's UUID, so a newer invite to the same player replaces any earlier one,
     * even from another island.
     */
    private static final Map<UUID, Invite> PENDING = new HashMap<>();

    /** Issues an invite from {@code from} to {@code target}, confirming to the
     *  inviter and posting a clickable prompt (Accept / Decline) to the target. */
    public static boolean invite(ServerPlayer from, ServerPlayer target, IslandRegistry.Island island) {
        // Refuses self-invites, invites to the island's owner and invites to existing allies;
        // nothing is stored in those cases.
        if (from == target || island.isOwner(target.m_20148_()) || island.allies.containsKey(target.m_20148_())) {
            from.m_213846_(Component.m_237110_("message.dimension_suitcase.ally.already",
                    new Object[]{target.m_36316_().getName()}));
            return false;
        }
        // The deadline is an absolute game tick: with now at 1000 and an expiry of 200 ticks,
        // expiresAt is 1200.
        long now = from.m_284548_().m_46467_();
        PENDING.put(target.m_20148_(), new Invite(island.id, from.m_36316_().getName(),
                now + SuitcaseConfig.inviteExpiryTicks()));

        Component accept = Component.m_237115_("message.dimension_suitcase.ally.accept_button")
                .m_130938_(s -> s.m_131140_(ChatFormatting.GREEN).m_131136_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/suitcase ally accept"))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237113_("/suitcase ally accept"))));
        Component decline = Component.m_237115_("message.dimension_suitcase.ally.decline_button")
                .m_130938_(s -> s.m_131140_(ChatFormatting.RED)
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/suitcase ally decline")));
        target.m_213846_(Component.m_237110_("message.dimension_suitcase.ally.invited",
                new Object[]{from.m_36316_().getName(), island.id})
                .m_130946_(" ").m_7220_(accept).m_130946_(" ").m_7220_(decline));
        from.m_213846_(Component.m_237110_("message.dimension_suitcase.ally.sent",
                new Object[]{target.m_36316_().getName()}));
        return true;
    }

    public static boolean accept(ServerPlayer target) {
        // Removing before the checks means an expired invite is discarded too, so a retry reports
        // none.
        Invite inv = PENDING.remove(target.m_20148_());
        // The comparison is strict: with expiresAt 1200, accepting at tick 1200 succeeds and at
        // tick 1201 fails.
        if (inv == null || target.m_284548_().m_46467_() > inv.expiresAt()) {
            target.m_213846_(Component.m_237115_("message.dimension_suitcase.ally.none"));
            return false;
        }
        IslandRegistry reg = IslandRegistry.get(target.m_20194_());
        IslandRegistry.Island island = reg.get(inv.islandId());
        if (island == null) {
            target.m_213846_(Component.m_237115_("message.dimension_suitcase.ally.none"));
            return false;
        }
        reg.addAlly(island, target.m_20148_(), target.m_36316_().getName());
        target.m_213846_(Component.m_237110_("message.dimension_suitcase.ally.joined",
                new Object[]{island.ownerName, island.id}));
        // Skips the owner notice when the island has no owner or the owner is not online.
        ServerPlayer owner = island.owner == null ? null : target.m_20194_().m_6846_().m_11259_(island.owner);
        if (owner != null) {
            owner.m_213846_(Component.m_237110_("message.dimension_suitcase.ally.accepted",
                    new Object[]{target.m_36316_().getName()}));
        }
        return true;
    }

    public static boolean decline(ServerPlayer target) {
        // No expiry check here, so a lapsed invite can still be declined until it is replaced or
        // forgotten.
        Invite inv = PENDING.remove(target.m_20148_());
        if (inv == null) {
            target.m_213846_(Component.m_237115_("message.dimension_suitcase.ally.none"));
            return false;
        }
        target.m_213846_(Component.m_237115_("message.dimension_suitcase.ally.declined"));
        return true;
    }

    /**
     * Drops the player's pending invite without sending any message.
     */
    public static void forget(UUID player) {
        PENDING.remove(player);
    }
}
