/*
 * Defines an abstract card item whose level is stored in the stack's tag under K_LEVEL and always
 * read back clamped to 0..CardPower.MAX. Sneak-using a single card passes the checks in the use
 * method, and the per-tick use callback then spends experience and raises the level every
 * POUR_EVERY ticks until a check fails. The static pour method gives the same result in one batch
 * for server code that already holds a stack. The bar, glint and tooltip all derive from level()
 * compared against CardPower.FULL and CardPower.MAX, and subclasses supply only group() and
 * lore().
 */
package com.dalretia.mod.item;

import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.fx.SuitcaseFx;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A card whose level grows. Sneak and hold to pour experience in: one level per
 * 8 ticks of holding, until the card reaches 50. From level 30 the card is at
 * full power.
 *
 * The experience cost per level depends on the card's group.
 */
public abstract class LevelledCardItem extends Item {

    /**
     * Tag key holding the level; setLevel removes it at level 0, so a card without it reads as
     * level 0.
     */
    public static final String K_LEVEL = "CardLevel";

    protected LevelledCardItem(Properties props) {
        super(props);
    }

    /** The card's group; a negative group is read by sneak + right-clicking the computer. */
    public abstract int group();

    protected abstract String lore();

    public static int level(ItemStack stack) {
        CompoundTag t = stack.m_41783_();
        // A missing tag reads as 0, and a stored value outside 0..MAX is clamped, so a tag holding
        // 99 reads as MAX.
        return t == null ? 0 : Mth.m_14045_(t.m_128451_(K_LEVEL), 0, CardPower.MAX);
    }

    public static void setLevel(ItemStack stack, int level) {
        // Zero or below removes the key instead of storing 0, and values above MAX are capped
        // before writing.
        if (level <= 0) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_(K_LEVEL);
        } else {
            stack.m_41784_().m_128405_(K_LEVEL, Math.min(CardPower.MAX, level));
        }
    }

    /**
     * Ticks of holding per level poured; the tick callback uses it as a modulus on elapsed use
     * time.
     */
    private static final int POUR_EVERY = 8;

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Without sneaking, the stack is handed back untouched so the hand acts as it normally
        // would.
        if (!player.m_36341_()) return InteractionResultHolder.m_19098_(stack);
        // Experience goes into one card at a time, never a whole stack.
        String refusal = null;
        if (stack.m_41613_() != 1) {
            refusal = "Take one card off the stack first: experience goes into one card at a time.";
        } else if (level(stack) >= CardPower.MAX) {
            refusal = "This card is already at its highest level, 50.";
        } else if (!player.m_150110_().f_35937_ && player.f_36078_ < CardPower.costPerLevel(group())) {
            refusal = "You need " + (CardPower.costPerLevel(group()) == 1 ? "a level" : CardPower.costPerLevel(group()) + " levels") + " of experience to pour into the card.";
        }
        if (refusal != null) {
            // The refusal is shown only on the server side, so the player gets one message rather
            // than two.
            if (!level.f_46443_) player.m_5661_(Component.m_237113_("§d[Card] §7" + refusal), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Starting use is what makes the tick callback run; no level is poured here.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // A very long duration, so the pour ends by release, a failed check, or reaching MAX
        // rather than by running out.
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) {
        // setLevel changes the stack's tag every pour, so use goes on as long as the held item is
        // still this card.
        return newStack.m_41720_() == this;
    }

    @Override
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int count) {
        // Elapsed ticks, since count counts down from the duration: count 71992 gives held 8 and a
        // pour, while 71993 gives 7 and nothing.
        int held = m_8105_(stack) - count;
        if (level.f_46443_ || held <= 0 || held % POUR_EVERY != 0) return;
        if (!(living instanceof ServerPlayer sp)) return;
        int now = level(stack);
        boolean creative = sp.m_150110_().f_35937_;
        int cost = CardPower.costPerLevel(group());
        // These checks repeat the use-time checks on every pour, because the stack or the
        // experience may have changed since use began; any failure ends the use.
        if (now >= CardPower.MAX || stack.m_41613_() != 1
                || (!creative && sp.f_36078_ < cost)) {
            sp.m_5810_();
            return;
        }
        if (!creative) sp.m_6749_(-cost);
        now++;
        setLevel(stack, now);
        if (now >= CardPower.FULL) Milestones.award(sp, "card_full_power");
        if (now >= CardPower.MAX) Milestones.award(sp, "card_max");

        // Pitch rises linearly with the level, from 0.6 up to 1.8 at MAX; at level 25 of 50 it is
        // 0.6 + 1.2·25/50 = 1.2.
        float pitch = 0.6f + 1.2f * now / CardPower.MAX;
        level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11871_,
                SoundSource.PLAYERS, 0.5f, pitch);
        // The effect grows with the card's level.
        SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.CARD_LEVEL,
                sp.m_20182_().m_82520_(0, 1.1, 0), now / (float) CardPower.MAX);
        // With FULL at 30, level 27 shows "3 to full power".
        String desc = now >= CardPower.MAX ? "§6at its highest"
                : now >= CardPower.FULL ? "§afull power" : "§7" + (CardPower.FULL - now) + " to full power";
        sp.m_5661_(Component.m_237113_("§d" + stack.m_41786_().getString()
                + " §flevel " + now + "§8/50 §8· " + desc), true);
        // The milestones get their own chime, so the ear knows a line was crossed.
        if (now == CardPower.FULL || now == CardPower.MAX) {
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_12275_,
                    SoundSource.PLAYERS, 0.6f, now == CardPower.MAX ? 1.4f : 1.1f);
            SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.CARD,
                    sp.m_20182_().m_82520_(0, 1.0, 0), 1f);
        }
        // Use is ended at MAX, so holding on does not keep calling this method for no effect.
        if (now >= CardPower.MAX) sp.m_5810_();
    }

    /**
     * Pours up to {@code levels} levels into a single card at once, paying the
     * group's cost per level (creative pays nothing). Returns how many levels
     * actually landed.
     */
    public static int pour(ServerPlayer sp, ItemStack stack, int levels) {
        // A non-card item, a stacked card or a non-positive request pours nothing and returns 0.
        if (!(stack.m_41720_() instanceof LevelledCardItem card) || stack.m_41613_() != 1 || levels <= 0) {
            return 0;
        }
        int now = level(stack);
        boolean creative = sp.m_150110_().f_35937_;
        int cost = CardPower.costPerLevel(card.group());
        // The request is capped by the levels left and by how many whole levels the player can pay
        // for. For example, with 45 of 50, 10 asked, cost 3 and 10 experience levels: min(10,5)=5,
        // then min(5,10/3=3)=3, costing 9 and ending at 48.
        int n = Math.min(levels, CardPower.MAX - now);
        if (!creative) n = Math.min(n, sp.f_36078_ / cost);
        if (n <= 0) return 0;
        if (!creative) sp.m_6749_(-n * cost);
        int to = now + n;
        setLevel(stack, to);
        ServerLevel lvl = sp.m_284548_();
        lvl.m_5594_(null, sp.m_20183_(), SoundEvents.f_11871_,
                SoundSource.PLAYERS, 0.6f, 0.6f + 1.2f * to / CardPower.MAX);
        // The milestone chime plays only when this batch crosses FULL or MAX, not when the card
        // was already past it.
        if ((now < CardPower.FULL && to >= CardPower.FULL)
                || (now < CardPower.MAX && to >= CardPower.MAX)) {
            lvl.m_5594_(null, sp.m_20183_(), SoundEvents.f_12275_,
                    SoundSource.PLAYERS, 0.6f, to >= CardPower.MAX ? 1.4f : 1.1f);
        }
        if (to >= CardPower.FULL) Milestones.award(sp, "card_full_power");
        if (to >= CardPower.MAX) Milestones.award(sp, "card_max");
        return n;
    }

    /** From full power on, the card glints. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return level(stack) >= CardPower.FULL || super.m_5812_(stack);
    }

    // --- Visuals: a level bar coloured by the card's stage ---
    @Override
    public boolean m_142522_(ItemStack stack) {
        return level(stack) > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // The bar is 13 units wide at MAX; level 30 of 50 gives round(7.8) = 8.
        return Math.round(13f * level(stack) / CardPower.MAX);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        int l = level(stack);
        // Gold at MAX, green from FULL, purple below it, the same stages as the tooltip colours.
        return l >= CardPower.MAX ? 0xFFC830 : l >= CardPower.FULL ? 0x5CE07A : 0xA77BFF;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        int l = level(stack);
        tooltip.add(Component.m_237113_(lore()).m_130940_(ChatFormatting.GRAY));
        ChatFormatting tone = l >= CardPower.MAX ? ChatFormatting.GOLD
                : l >= CardPower.FULL ? ChatFormatting.GREEN : ChatFormatting.LIGHT_PURPLE;
        String state = l >= CardPower.MAX ? "at its highest"
                : l >= CardPower.FULL ? "full power" : "reduced - full power at 30";
        tooltip.add(Component.m_237113_("Level " + l + "/50 · " + state)
                .m_130940_(tone));
        // Lines from CardPower.describe that start with "- " are dimmed, and all others are
        // highlighted.
        for (String line : CardPower.describe(group(), l)) {
            tooltip.add(Component.m_237113_("  " + line).m_130940_(line.startsWith("- ")
                    ? ChatFormatting.DARK_GRAY : ChatFormatting.AQUA));
        }
        if (l < CardPower.MAX) {
            tooltip.add(Component.m_237113_("Sneak + hold right-click: pour in your experience")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        // Cards with a negative group get a different reading hint from cards with group 0 or
        // above.
        tooltip.add(Component.m_237113_(group() < 0
                ? "Read it at a Computer Suitcase (sneak + right-click it)."
                : "Read it at a Computer Suitcase; a higher level replaces a lower.")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("Held, it shows the way to the computer.")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("\u2b27 Spent when it is read").m_130940_(ChatFormatting.BLUE));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
