package com.dalretia.mod.island;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.event.IslandControlData;
import com.dalretia.mod.item.CardPower;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Abilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-island card effects. Low gravity follows the <em>island</em> (applied to
 * anyone standing on it, owner or guest), but <em>flight</em> is given to
 * members alone.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GravityRules {

    /** Marker so we only ever turn OFF flight we ourselves turned on. */
    private static final String FLIGHT = "dimension_suitcase.cardFlight";

    private GravityRules() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase of server-side players is handled, so each tick is processed once and
        // never on the client.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer p)) return;
        if (p.f_19797_ % 10 != 0) return; // twice a second is plenty

        IslandRegistry.Island island = null;
        IslandControlData rules = null;
        if (p.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)
                && p.m_9236_() instanceof ServerLevel sl) {
            island = IslandRegistry.at(sl, p.m_20183_());
            // Rules are read only on a registered island in the island dimension; anywhere else
            // they stay null, which turns off both low gravity and flight.
            if (island != null) rules = IslandControlData.at(sl, p.m_20183_());
        }

        // --- low gravity: slow falls + a little spring --------------------------------------
        if (rules != null && rules.isLowGravity()) {
            // Effects last 40 ticks and are renewed with 20 or fewer left, so with a check every
            // 10 ticks they never lapse while the rule holds.
            keep(p, MobEffects.f_19603_, 1);
            keep(p, MobEffects.f_19591_, 0);
        }

        // --- flight: members only, while the card allows it ---------------------------------
        int flightLevel = rules == null ? -1 : rules.power(CardPower.GRAVITY);
        boolean member = island != null && IslandAccess.isMember(p, island);
        boolean fly = member && CardPower.flight(flightLevel);

        Abilities abilities = p.m_150110_();
        boolean ours = p.getPersistentData().m_128471_(FLIGHT);
        // Flight is granted only when not already allowed, so the marker is never set on a player
        // who could fly for another reason, and it is never taken from them later.
        if (fly && !abilities.f_35936_) {
            abilities.f_35936_ = true;
            p.getPersistentData().m_128379_(FLIGHT, true);
            p.m_6885_();
        } else if (!fly && ours) {
            // The marker is dropped even for creative or spectator players, whose abilities are
            // left alone.
            p.getPersistentData().m_128473_(FLIGHT);
            if (!p.m_7500_() && !p.m_5833_()) {
                boolean wasFlying = abilities.f_35935_;
                abilities.f_35936_ = false;
                abilities.f_35935_ = false;
                p.m_6885_();
                // A player cut off mid-air gets the low-gravity effect for 120 ticks (6 seconds)
                // at amplifier 0.
                if (wasFlying) p.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 120, 0, true, false, true));
            }
        }
    }

    /** Tops the effect up when it is about to run out, unless a stronger or longer one is active. */
    private static void keep(ServerPlayer p, MobEffect effect, int amplifier) {
        MobEffectInstance had = p.m_21124_(effect);
        // Skipped while a higher amplifier is active or more than 20 ticks remain.
        if (had != null && (had.m_19564_() > amplifier || had.m_19557_() > 20)) return;
        p.m_7292_(new MobEffectInstance(effect, 40, amplifier, true, false, true));
    }
}
