/*
 * Holds the software update card and the island's update and install commands, all of which work
 * on an IslandRegistry.Island record and leave the timing to IslandRegistry. Reading a card goes
 * straight to an install of the next version; the update command starts a wait that is shortened
 * by play, and install then turns a ready update into an install. Both paths share one rule for
 * instant installs and, when instant, call finish, which completes the install and calls announce.
 * unseenNotes and notesSeen keep a per-island marker in the player's persisted tag so the new
 * version's notes are flagged once.
 */
package com.dalretia.mod.item;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.HouseVoice;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.island.Software;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A software update on a card: read in a Computer Suitcase's card reader, it installs the next
 * software version. Also holds the island's update and install commands.
 */
public class SoftwareUpdateCardItem extends Item {
    public SoftwareUpdateCardItem(final Properties properties) {
        super(properties);
    }

    /**
     * Read the card into the computer and start its install.
     *
     * `where` is {@code null} when the computer stands on no island. Returns whether the install
     * started.
     */
    public static boolean read(final ServerPlayer sp, final ComputerSuitcaseBlockEntity be,
            @Nullable final IslandRegistry.Island where, final ItemStack held) {
        // This check comes first because every later step reads fields of where.
        if (where == null) {
            sp.m_213846_(Component.m_237113_(
                    "§e[Suitcase] §7This computer stands on no island: it has no software to update."));
            return false;
        }
        // A locked computer takes no update.
        if (!be.isUnlocked()) {
            sp.m_213846_(Component.m_237113_(
                    "§c[Suitcase] §7Unlock the computer with a §fMaster Card §7first."));
            return false;
        }
        // A positive installTo marks a running install and holds its target version, so a second
        // card cannot stack on top of it.
        if (where.installTo > 0) {
            sp.m_213846_(Component.m_237113_("§b[Suitcase] §7Software §fV" + where.installTo
                    + " §7is going in already: §f" + Software.clock(where.installLeft) + " §7left."));
            return false;
        }

        // The install is instant for a creative player when the config allows it, or for everyone
        // when the configured install time is zero or less.
        final boolean creative = sp.m_150110_().f_35937_;
        final boolean instant = (creative && SuitcaseConfig.creativeInstantInstall())
                || SuitcaseConfig.installSeconds() <= 0;
        // The target is the current version plus one, so a computer on V3 installs V4; a false
        // return is reported as being at the last version, and the card is kept because it is only
        // spent after this succeeds.
        if (!IslandRegistry.get(sp.f_8924_).startInstall(where, where.software + 1,
                sp.m_20148_(), instant)) {
            sp.m_213846_(Component.m_237113_(
                    "§b[Suitcase] §7The software is at its last version, §fV5§7."));
            return false;
        }

        // The card is used up, except in creative.
        if (!creative) held.m_41774_(1);

        // Effects play at the computer's block, not at the player, since the card is read there.
        SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.CARD, Vec3.m_82512_(be.m_58899_()), 1.0F);
        sp.m_9236_().m_5594_(null, be.m_58899_(), SoundEvents.f_11739_,
                SoundSource.BLOCKS, 0.6F, 1.3F);

        // When not instant, startInstall has already set installTo and installLeft, which the
        // message reports.
        if (instant) {
            finish(sp.f_8924_, where);
        } else {
            sp.m_213846_(Component.m_237113_("§b[Suitcase] §7Installing software §fV"
                    + where.installTo + "§7: " + Software.clock(where.installLeft) + "."));
        }
        return true;
    }

    /** Complete the running install at once and announce the new version. */
    public static void finish(final MinecraftServer server,
            final IslandRegistry.Island where) {
        // The large step is meant to use up whatever install time is left in one call; only a
        // positive result, the version reached, is announced.
        final int v = IslandRegistry.get(server).tickInstall(where, 1073741823);
        if (v > 0) announce(server, where, v);
    }

    /**
     * Announce the new software version: effects and the house's voice at the computer, and a
     * message to online members and the installer.
     */
    public static void announce(final MinecraftServer server,
            final IslandRegistry.Island where, final int v) {
        final ServerLevel level = server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        final BlockPos computer = where.computer;
        // Without the island level or a known computer position the effects and voice are skipped,
        // but the chat messages below are still sent.
        if (level != null && computer != null) {
            SuitcaseFx.send(level, SuitcaseFx.HOLOGRAM, Vec3.m_82539_(computer), 1.0F);
            level.m_5594_(null, computer, SoundEvents.f_11736_, SoundSource.BLOCKS, 0.8F, 1.2F);
            HouseVoice.say(level, computer, "Updated to V" + v + "! I feel brand new!",
                    HouseVoice.PROUD);
        }
        for (final ServerPlayer p : server.m_6846_().m_11314_()) {
            // The installer is told even when not a member of the island.
            if (IslandAccess.isMember(p, where) || p.m_20148_().equals(where.installer)) {
                p.m_213846_(Component.m_237113_("§b[Suitcase] §7Island #" + where.id
                        + "'s computer now runs software §fV" + v
                        + "§7. §8Open the computer to see what is new."));
                // The milestone goes only to the installer, and only once the version reaches
                // Software.MAX.
                if (v >= Software.MAX && p.m_20148_().equals(where.installer)) {
                    Milestones.award(p, "software_v5");
                }
            }
        }
    }

    /**
     * The fresh version whose notes {@code player} has not yet seen on {@code where}, or zero when
     * there is nothing new. The seen-marker is kept in the player's {@code PlayerPersisted} data.
     */
    public static int unseenNotes(final Player player, @Nullable final IslandRegistry.Island where) {
        if (where == null || where.freshVersion <= 0) return 0;
        // A missing compound or key reads as zero, so any positive fresh version counts as unseen
        // until notesSeen runs.
        final CompoundTag keep = player.getPersistentData().m_128469_("PlayerPersisted");
        final int seen = keep.m_128451_("dimension_suitcase.notesSeen." + where.id);
        // With freshVersion 3, a stored 2 returns 3 and a stored 3 returns 0.
        return seen >= where.freshVersion ? 0 : where.freshVersion;
    }

    /** Mark the fresh version's notes as seen by this player. */
    public static void notesSeen(final Player player, @Nullable final IslandRegistry.Island where) {
        if (where == null) return;
        // The compound is put back into the data after writing, so the marker is kept even when
        // the compound was freshly made because it was missing.
        final CompoundTag data = player.getPersistentData();
        final CompoundTag keep = data.m_128469_("PlayerPersisted");
        keep.m_128405_("dimension_suitcase.notesSeen." + where.id, where.freshVersion);
        data.m_128365_("PlayerPersisted", keep);
    }

    /** The update command: report a ready or running update, or start the next one. */
    public static void update(final ServerPlayer sp, final IslandRegistry.Island where) {
        // A ready update is reported before a running one, and only when neither holds is a new
        // update started.
        if (where.updateReady()) {
            sp.m_213846_(Component.m_237113_("§b[Suitcase] §7Software §fV" + where.updateTo
                    + " §7is ready. Type §finstall§7."));
            return;
        }
        if (where.updating()) {
            sp.m_213846_(Component.m_237113_("§b[Suitcase] §7Updating to §fV" + where.updateTo
                    + "§7: §f" + Software.clock(where.updateLeft) + " §7of play left."));
            return;
        }
        // A false return from startUpdate is read as the software being at its last version.
        if (!IslandRegistry.get(sp.f_8924_).startUpdate(where)) {
            sp.m_213846_(Component.m_237113_(
                    "§b[Suitcase] §7The software is at its last version, §fV5§7."));
            return;
        }
        sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_11739_,
                SoundSource.BLOCKS, 0.5F, 1.4F);
        // This message comes after startUpdate so that updateTo and updateLeft hold the new
        // update's values.
        sp.m_213846_(Component.m_237113_("§b[Suitcase] §7Updating to §fV" + where.updateTo
                + " §7(" + Software.opens(where.updateTo) + "): §f"
                + Software.clock(where.updateLeft)
                + " §7of play. Every ore mined, monster defeated, crop harvested, animal bred,"
                + " fish caught, trade or craft by the owner or an ally takes 30s off."));
    }

    /** The install command: start installing a ready update. */
    public static void install(final ServerPlayer sp, final IslandRegistry.Island where,
            final BlockPos computer) {
        // A running install makes the command do nothing at all, with no message.
        if (where.installTo > 0) return; // an install is already running
        if (!where.updateReady()) {
            sp.m_213846_(Component.m_237113_(where.updating()
                    ? "§b[Suitcase] §7Not yet: §f" + Software.clock(where.updateLeft)
                    + " §7of play left."
                    : "§b[Suitcase] §7No update to install. Type §fupdate §7to begin one."));
            return;
        }
        // The same instant rule as in read, so a card and the command behave alike.
        final boolean instant = (sp.m_150110_().f_35937_ && SuitcaseConfig.creativeInstantInstall())
                || SuitcaseConfig.installSeconds() <= 0;
        // A refused install returns quietly, without the sound.
        if (!IslandRegistry.get(sp.f_8924_).startInstall(where, where.updateTo,
                sp.m_20148_(), instant)) {
            return;
        }
        sp.m_9236_().m_5594_(null, computer, SoundEvents.f_11739_,
                SoundSource.BLOCKS, 0.6F, 1.3F);
        if (instant) finish(sp.f_8924_, where);
    }

    /**
     * Adds the card's description lines before the lines the base class adds.
     */
    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level,
            final List<Component> tooltip, final TooltipFlag flag) {
        tooltip.add(Component.m_237113_("A whole version, pressed onto one card.")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Set it in a Computer Suitcase's card reader and")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("READ: the next version installs, in a minute.")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("⬧ Spent when it is read").m_130940_(ChatFormatting.BLUE));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
