package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.network.ModNetwork;
import com.dalretia.mod.network.ResetPackets;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Island reset confirmed by typing a code: the owner is sent a random code and the island is
 * only wiped when that code is typed back in time.
 *
 * <p>Hard rules, because this WIPES an island: the prompt and the answer both check
 * ownership; codes expire after 2 min and are one-shot.</p>
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TabletReset {
    private TabletReset() {}

    /**
     * 25 symbols over CODE_LENGTH 6 give 25^6 = 244,140,625 possible codes. Only uppercase appears
     * here, and answer compares ignoring case.
     */
    private static final String ALPHABET = "ACDEFGHJKLMNPQRTUVWXY3479";
    public static final int CODE_LENGTH = 6;
    private static final int LIFETIME = 2400; // 2 minutes

    /**
     * computer is null for the tablet path and set for the Reset Card path. answer uses it to pick
     * which card to check and burn.
     */
    private record Pending(String code, int island, int expires, @Nullable BlockPos computer) {}

    /** Pending resets by player. Cleared on logout so codes can't follow a relog around. */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /** Tablet-side prompt: the tablet's bound computer island, ownership checked. */
    public static void prompt(ServerPlayer sp, ItemStack tablet) {
        BlockPos comp = SuitcaseTabletItem.getBoundComputer(tablet);
        ServerLevel island = sp.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (comp == null || island == null) {
            sp.m_213846_(Component.m_237113_("§c[Reset] §7Link the tablet to a Computer Suitcase first: it resets the island of the computer it is linked to."));
            return;
        }
        IslandRegistry.Island where = IslandRegistry.at(island, comp);
        if (where == null) {
            sp.m_213846_(Component.m_237113_("§c[Reset] §7The tablet's computer stands on no island."));
            return;
        }
        if (!IslandAccess.isOwner(sp, where)) {
            sp.m_213846_(Component.m_237110_("message.dimension_suitcase.owner.only", where.ownerName));
            return;
        }
        String code = code();
        // One pending reset per player: a new prompt replaces any earlier code. Expiry is the
        // server counter now plus LIFETIME, compared against the same counter in answer.
        PENDING.put(sp.m_20148_(), new Pending(code, where.id, sp.f_8924_.m_129921_() + LIFETIME, null));
        ModNetwork.sendToPlayer(sp, new ResetPackets.Prompt(where.id, where.ownerName, code));
        sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12209_.m_203334_(),
                SoundSource.PLAYERS, 0.6F, 0.5F);
    }

    /**
     * Reset card path at a computer. Same ownership gate as {@link #prompt}; stores the
     * computer so the answer uses the Reset Card seated in it.
     */
    public static void promptAtComputer(ServerPlayer sp, IslandRegistry.Island where, BlockPos computer) {
        if (!IslandAccess.isOwner(sp, where)) {
            sp.m_213846_(Component.m_237110_("message.dimension_suitcase.owner.only", where.ownerName));
            return;
        }
        String code = code();
        // Keeps the computer's position so answer can look the block entity up again later.
        PENDING.put(sp.m_20148_(), new Pending(code, where.id, sp.f_8924_.m_129921_() + LIFETIME, computer.m_7949_()));
        sp.m_6915_(); // close the open menu before the prompt goes up
        ModNetwork.sendToPlayer(sp, new ResetPackets.Prompt(where.id, where.ownerName, code));
        sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12209_.m_203334_(),
                SoundSource.PLAYERS, 0.6F, 0.5F);
    }

    /** Code answered by the player. Resets on a match. */
    public static void answer(ServerPlayer sp, String typed) {
        // Removed before any check, so every answer, wrong, empty or late, uses up the code and a
        // new prompt is needed.
        Pending p = PENDING.remove(sp.m_20148_());
        if (p == null || typed.isEmpty()) return;
        // Strictly greater: an answer at exactly the expiry value still counts.
        if (sp.f_8924_.m_129921_() > p.expires) {
            sp.m_213846_(Component.m_237113_("§c[Reset] §7The code ran out of time. Nothing was reset."));
            return;
        }
        // Leading and trailing spaces are trimmed and case is ignored.
        if (!p.code.equalsIgnoreCase(typed.trim())) {
            sp.m_213846_(Component.m_237113_("§c[Reset] §7Wrong code. Nothing was reset."));
            return;
        }
        IslandRegistry.Island where = IslandRegistry.get(sp.f_8924_).get(p.island);
        ServerLevel islandLevel = sp.f_8924_.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        // Ownership is checked again because it may have changed while the code waited. These
        // refusals send no message.
        if (where == null || islandLevel == null || !IslandAccess.isOwner(sp, where)) return;
        // Deferred Reset Card path: re-check the card is still seated before wiping.
        ComputerSuitcaseBlockEntity computer =
                p.computer != null && islandLevel.m_7702_(p.computer) instanceof ComputerSuitcaseBlockEntity be
                        && be.hasResetCard() ? be : null;
        // A card-path reset never falls back to an inventory card once the seated card is gone.
        if (p.computer != null && computer == null) {
            sp.m_213846_(Component.m_237113_("§c[Reset] §7The Reset Card is no longer in the computer. Nothing was reset."));
            return;
        }
        ItemStack card = computer != null ? ItemStack.f_41583_ : findCard(sp);
        // Without a card, only a player whose f_35937_ flag is set may continue. The same flag
        // spares the card below.
        if (computer == null && card.m_41619_() && !sp.m_150110_().f_35937_) {
            sp.m_213846_(Component.m_237113_("§c[Reset] §7That needs a §fSuitcase Reset Card §7in your inventory."));
            return;
        }
        // The card is spent only after resetIsland reports success, so a failed reset keeps it.
        if (!SuitcaseEvents.resetIsland(sp.f_8924_, islandLevel, where)) {
            sp.m_213846_(Component.m_237113_("§c[Reset] §7Reset failed — see the log for details."));
            return;
        }
        if (computer != null) computer.setResetCard(false); // the card was the reset's key — it burns
        else if (!sp.m_150110_().f_35937_) card.m_41774_(1);
        SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.RESET, sp.m_20182_(), 1.0F);
        sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12377_.m_203334_(),
                SoundSource.PLAYERS, 0.8F, 1.0F);
        sp.m_213846_(Component.m_237110_("message.dimension_suitcase.island.reset", where.id));
    }

    /** A Suitcase Reset Card in the inventory, offhand or cursor. Empty when none. */
    private static ItemStack findCard(ServerPlayer sp) {
        Item reset = DalreTiaMod.SUITCASE_RESET_CARD.get();
        // The cursor stack is checked first, then the two inventory lists in order. The first
        // match is the stack that answer shrinks by one.
        if (sp.f_36096_.m_142621_().m_150930_(reset)) return sp.f_36096_.m_142621_();
        for (ItemStack s : sp.m_150109_().f_35974_) if (s.m_150930_(reset)) return s;
        for (ItemStack s : sp.m_150109_().f_35976_) if (s.m_150930_(reset)) return s;
        return ItemStack.f_41583_;
    }

    private static String code() {
        StringBuilder b = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            b.append(ALPHABET.charAt(RANDOM.m_188503_(ALPHABET.length())));
        }
        return b.toString();
    }

    /** The current pending code for a player, or null. */
    public static String codeOf(ServerPlayer sp) {
        // Returns the stored code whether or not it has run out. Expiry is enforced only in
        // answer.
        var p = PENDING.get(sp.m_20148_());
        return p == null ? null : p.code;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PENDING.remove(event.getEntity().m_20148_());
    }
}
