package com.dalretia.mod.event;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.island.IslandRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The consent layer for visiting. A player is only taken to an island after
 * an invitation has been sent and the target runs {@code /suitcase accept}.
 * The invite expires, and re-asking is rate-limited.
 *
 * <p>Held in memory only.
 */
public final class SuitcaseInvites {
    private SuitcaseInvites() {}

    private record Invite(UUID inviter, String inviterName, int islandId, long expiresAt) {}

    /** target -> pending invite */
    private static final Map<UUID, Invite> PENDING = new HashMap<>();
    /** inviter -> earliest game time they may ask again */
    private static final Map<UUID, Long> COOLDOWN = new HashMap<>();

    /**
     * Invites {@code target} to visit the given island. Returns {@code true}
     * if the invitation actually went out.
     */
    public static boolean invite(ServerPlayer inviter, ServerPlayer target, int islandId) {
        // The same tick count serves as "now" for expiry and cooldown, so both are measured in
        // ticks.
        long now = inviter.f_8924_.m_129921_();
        // Stale entries are cleared only here, on an invite, so lapsed entries stay in the maps
        // until someone next invites.
        purgeExpired(now);

        // A target already in the island dimension is refused before any cooldown is set, so this
        // refusal costs the inviter nothing.
        if (target.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            inviter.m_213846_(Component.m_237113_("\u00a7c[Suitcase] \u00a7f"
                    + target.m_7755_().getString() + " \u00a77is already on the island."));
            return false;
        }

        // Rate-limit the asker, not the answerer.
        Long readyAt = COOLDOWN.get(inviter.m_20148_());
        if (readyAt != null && now < readyAt) {
            // Ticks become whole seconds at 20 per second, rounded down with a floor of 1; e.g. 50
            // ticks left shows "2s", and 5 ticks left shows "1s" rather than "0s".
            long secs = Math.max(1, (readyAt - now) / 20);
            inviter.m_213846_(Component.m_237113_(
                "\u00a7c[Suitcase] \u00a77The latch is still warm \u2014 wait \u00a7f" + secs + "s\u00a77."));
            return false;
        }

        // A target holds at most one invite, and a second inviter is refused rather than
        // overwriting it. At exactly expiresAt the old one counts as done and can be replaced.
        Invite existing = PENDING.get(target.m_20148_());
        if (existing != null && now < existing.expiresAt()) {
            inviter.m_213846_(Component.m_237113_("\u00a7c[Suitcase] \u00a7f"
                    + target.m_7755_().getString() + " \u00a77already has an invite pending."));
            return false;
        }

        // The invite and cooldown are recorded only after every check passes, so refused attempts
        // never start a cooldown. The cooldown is per inviter across all targets.
        PENDING.put(target.m_20148_(), new Invite(inviter.m_20148_(), inviter.m_7755_().getString(),
                islandId, now + SuitcaseConfig.inviteExpiryTicks()));
        COOLDOWN.put(inviter.m_20148_(), now + SuitcaseConfig.inviteCooldownTicks());

        inviter.m_213846_(Component.m_237113_("\u00a7b[Suitcase] \u00a77Invite sent to \u00a7f"
                + target.m_7755_().getString() + "\u00a77."));

        // Clicking runs the same command a typed accept would, so both paths go through accept().
        Component accept = Component.m_237113_(" \u00a7a\u00a7l[ACCEPT]").m_130938_(s -> s
            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/suitcase accept"))
            .m_131144_(new HoverEvent(
                HoverEvent.Action.f_130831_,
                Component.m_237113_("Step into the suitcase").m_130940_(ChatFormatting.GRAY))));

        target.m_213846_(Component.m_237113_("\u00a7b[Suitcase] \u00a7f"
                + inviter.m_7755_().getString() + " \u00a77wants to carry you to the island.").m_7220_(accept));
        // E.g. an expiry of 600 ticks shows 30 seconds. Anything under 20 ticks shows 1.
        int secs = Math.max(1, SuitcaseConfig.inviteExpiryTicks() / 20);
        target.m_213846_(Component.m_237113_("\u00a78You have " + secs + " seconds to accept."));
        return true;
    }

    /**
     * Drop stale entries, so lapsed invites and cooldowns don't accumulate
     * in the maps.
     */
    private static void purgeExpired(long now) {
        PENDING.entrySet().removeIf(e -> now > e.getValue().expiresAt());
        COOLDOWN.entrySet().removeIf(e -> now >= e.getValue());
    }

    /** Drop anything pending for this player. */
    public static void forget(UUID id) {
        // The id is cleared as a target and as an inviter. Invites this player sent to others stay
        // pending.
        PENDING.remove(id);
        COOLDOWN.remove(id);
    }

    /** {@code /suitcase accept} — follow a pending invite to its island. */
    public static boolean accept(ServerPlayer target) {
        // The invite is removed before the checks below, so a lapsed invite, missing level or
        // vanished island still uses it up, and a new invite is needed.
        Invite invite = PENDING.remove(target.m_20148_());
        if (invite == null) {
            target.m_213846_(Component.m_237113_("\u00a7c[Suitcase] \u00a77You have no invite waiting."));
            return false;
        }
        // Expiry is checked again here because the purge only runs on invite. On the exact tick
        // expiresAt the invite is still accepted.
        if (target.f_8924_.m_129921_() > invite.expiresAt()) {
            target.m_213846_(Component.m_237113_("\u00a7c[Suitcase] \u00a77That invite has already lapsed."));
            return false;
        }

        ServerLevel island = target.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null) {
            target.m_213846_(Component.m_237113_("\u00a7c[Suitcase] \u00a77The island is out of reach right now."));
            return false;
        }
        // Remember the dimension the visitor is leaving from, unless they are already on the island.
        if (!target.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            target.getPersistentData().m_128359_("dimension_suitcase.portalSrcDim", target.m_9236_().m_46472_().m_135782_().toString());
        }

        // Any source dimension is already stored by this point, even if the island lookup fails.
        IslandRegistry.Island where = IslandRegistry.get(target.f_8924_).get(invite.islandId());
        if (where == null) {
            target.m_213846_(Component.m_237113_("\u00a7c[Suitcase] \u00a77That island is gone."));
            return false;
        }

        SuitcaseEvents.enterIsland(target, island, where);
        // Make sure the visitor has a way back out as well.
        SuitcaseEvents.grantExitDoorIfFirst(target, island, where);
        target.m_213846_(Component.m_237113_("\u00a7b[Suitcase] \u00a77The lid closes, and the island opens."));

        // The inviter may have logged off since. Then the visit still goes ahead with no notice
        // sent.
        ServerPlayer inviter = target.f_8924_.m_6846_().m_11259_(invite.inviter());
        if (inviter != null) {
            inviter.m_213846_(Component.m_237113_("\u00a7b[Suitcase] \u00a7f"
                    + target.m_7755_().getString() + " \u00a77accepted your invite."));
        }
        return true;
    }
}
