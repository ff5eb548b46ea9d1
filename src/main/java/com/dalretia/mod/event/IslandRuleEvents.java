package com.dalretia.mod.event;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandAlliance;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.network.IslandClientPackets;
import com.dalretia.mod.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Applies the island rules on the island dimension: mob spawning, mob griefing, PvP/fire/fall/drowning damage,
 * held weather and day time, random-tick speed and keeping the inventory on death.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase")
public class IslandRuleEvents {

    /**
     * Null-safe. True only for an entity in the island dimension.
     */
    private static boolean onIsland(Entity e) {
        return e != null && e.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM);
    }

    /** An entity's island ruleset, keyed by the plot it stands on ({@code null} off the island). */
    private static IslandControlData rulesFor(Entity e) {
        // Off the island this is always null, so callers treat null as "island rules don't apply".
        return onIsland(e) ? rules(e) : null;
    }

    /**
     * No dimension check here, so callers gate with onIsland first. It is null when the entity
     * isn't on a server level.
     */
    private static IslandControlData rules(Entity e) {
        return e.m_9236_() instanceof ServerLevel sl ? IslandControlData.at(sl, e.m_20183_()) : null;
    }

    /**
     * The island whose ruleset to use for whole-dimension effects: the one with the most players standing on it,
     * so a single island's rules hold rather than a mix of every island's ({@code null} if the dimension is empty).
     * Ties go to the lower island id, so the pick is stable and doesn't flip while two groups sit equal.
     */
    @Nullable
    private static IslandControlData busiest(ServerLevel islandLevel) {
        // Players standing on no island are tallied under id 0, so that bucket can win like any
        // island.
        java.util.Map<Integer, Integer> count = new java.util.HashMap<>();
        IslandRegistry reg = IslandRegistry.get(islandLevel.m_7654_());
        for (ServerPlayer p : islandLevel.m_6907_()) {
            IslandRegistry.Island at = reg.at(p.m_20183_());
            count.merge(at == null ? 0 : at.id, 1, Integer::sum);
        }
        // A best of -1 means no players were counted. Every entry is at least 1, so the first one
        // always beats most = 0. For example, {3:2, 7:2, 0:1} picks 3.
        int best = -1, most = 0;
        for (java.util.Map.Entry<Integer, Integer> e : count.entrySet()) {
            if (e.getValue() > most || (e.getValue() == most && e.getKey() < best)) { best = e.getKey(); most = e.getValue(); }
        }
        return best < 0 ? null : IslandControlData.get(islandLevel, best);
    }

    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (!onIsland(event.getEntity())) return; // cheap gate before the per-spawn enum lists
        MobSpawnType type = event.getSpawnType();
        // These spawn types are the only ones governed by the island rules. Every other type is
        // allowed.
        boolean natural = type == MobSpawnType.NATURAL || type == MobSpawnType.CHUNK_GENERATION
                || type == MobSpawnType.PATROL || type == MobSpawnType.REINFORCEMENT || type == MobSpawnType.STRUCTURE;
        if (!natural) return; // spawner / egg / breeding / built spawns always allowed
        if (!naturalSpawnAllowed(rules(event.getEntity()), event.getEntity().m_6095_().m_20674_())) {
            event.setSpawnCancelled(true);
        }
    }

    /** Whether a naturally-triggered mob of {@code c} may spawn on this island. */
    public static boolean naturalSpawnAllowed(@Nullable IslandControlData d, MobCategory c) {
        // Off the island, or with no ruleset, every natural spawn is refused.
        if (d == null) return false;
        int life = d.power(CardPower.LIFE);
        // A negative life power turns spawning on for monsters even when do_mob_spawning is off.
        // Monsters still need their own power and switch.
        boolean spawning = life < 0 || d.isDoMobSpawning();
        if (c == MobCategory.MONSTER) {
            return d.power(CardPower.MONSTERS) >= 0 && d.isMonsterSpawningEnabled() && spawning;
        }
        // For friendly mobs, a negative life power does the opposite and blocks them.
        if (life < 0 || !d.isDoMobSpawning()) return false;
        // Without split spawning, the fish and animal switches are ignored.
        if (!CardPower.splitSpawning(life)) return true;
        boolean water = c == MobCategory.WATER_CREATURE || c == MobCategory.WATER_AMBIENT
                || c == MobCategory.UNDERGROUND_WATER_CREATURE || c == MobCategory.AXOLOTLS;
        if (water) return d.isFishSpawning();
        if (c == MobCategory.CREATURE) return d.isAnimalSpawning();
        return true; // ambient / other friendly mobs follow do_mob_spawning
    }

    /** Fast growth: age animals 20 extra ticks every second (babies toward adulthood, cooldown toward ready). */
    @SubscribeEvent
    public static void onAnimalTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Animal a) || a.f_19797_ % 20 != 0) return; // once a second is plenty
        if (!(a.m_9236_() instanceof ServerLevel sl) || !sl.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        // Zero is both grown and ready, so there is nothing to age.
        int age = a.m_146764_();
        if (age == 0) return; // already grown and ready
        IslandControlData d = IslandControlData.at(sl, a.m_20183_());
        if (!CardPower.fastAnimals(d.power(CardPower.LIFE))) return;
        // Babies are negative and count up to zero; adults are positive and count down to breeding-ready.
        // Never jump across zero.
        a.m_146762_(age < 0 ? Math.min(0, age + 20) : Math.max(0, age - 20));
    }

    @SubscribeEvent
    public static void onTarget(LivingChangeTargetEvent event) {
        // The cheap type checks come before the dimension check and the registry lookup.
        if (!(event.getNewTarget() instanceof Player target)) return;
        if (!(event.getEntity() instanceof Enemy)) return; // only monsters
        if (!(event.getEntity().m_9236_() instanceof ServerLevel sl)
                || !sl.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        IslandRegistry.Island island = IslandRegistry.at(sl, event.getEntity().m_20183_());
        // The island is taken from where the mob stands, not where the player stands.
        if (island == null || !IslandAccess.isMember(target, island)) return; // a non-member's proximity still aggros
        // Friendly monsters: members no longer draw the aggro of the island's own mobs.
        if (CardPower.calmMonsters(IslandControlData.get(sl, island.id).power(CardPower.MONSTERS))) event.setCanceled(true);
    }

    /** Mob griefing, governed by the rules of the plot the mob stands on. */
    @SubscribeEvent
    public static void onMobGriefing(EntityMobGriefingEvent event) {
        if (!onIsland(event.getEntity())) return; // cheap gate before the per-event rules lookup
        IslandControlData d = rules(event.getEntity());
        if (d != null && !d.isMobGriefing()) event.setResult(Event.Result.DENY);
    }

    /** Fall damage, on the plot the fallen entity stands on — strips the fall channel, leaving other damage intact. */
    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        IslandControlData d = rulesFor(event.getEntity());
        if (d != null && !d.isFallDamage()) event.setCanceled(true);
    }

    /** Cancel damage when the rules of the victim's plot don't allow that damage type. */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        IslandControlData d = rulesFor(event.getEntity());
        if (d == null) return;
        // A player hurting themselves isn't PvP, so self-damage falls through to the checks below.
        if (event.getEntity() instanceof Player victim && event.getSource().m_7639_() instanceof Player attacker) {
            if (attacker != victim && !d.isPvp()) { event.setCanceled(true); return; }
        }
        // The three damage types listed here are all switched off together by the fire rule.
        if (!d.isFireDamage() && (event.getSource().m_276093_(DamageTypes.f_268631_)
                || event.getSource().m_276093_(DamageTypes.f_268468_)
                || event.getSource().m_276093_(DamageTypes.f_268546_))) {
            event.setCanceled(true);
            return;
        }
        if (!d.isDrownDamage() && event.getSource().m_276093_(DamageTypes.f_268722_)) {
            event.setCanceled(true);
        }
    }

    /**
     * This is static state shared by the whole dimension. It follows whichever island busiest()
     * picks, not each island on its own.
     */
    private static Long frozenDayTime = null;   // the island day time held while the daylight cycle is off, else null
    /**
     * The value is compared in onLevelTick, so a packet goes out only when it changes.
     */
    private static int skySent = 0;                   // 0 none, 1 or 2 a special sky — last sent to islanders
    /** Vanilla's default random-tick speed. */
    private static final int VANILLA_RANDOM_TICK_SPEED = 3;

    /** Tell a player arriving on the island which sky to show. */
    @SubscribeEvent
    public static void onSkyArrive(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Players arriving later get the current state here, since onLevelTick only sends on a
        // change.
        if (!event.getTo().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        if (event.getEntity() instanceof ServerPlayer sp)
            ModNetwork.sendToPlayer(sp, new IslandClientPackets.Sky(skySent)); // sync the current sky state
    }

    /** Sync the island sky state to anyone who logs in while already on the island. */
    @SubscribeEvent
    public static void onSkyJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp && sp.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM))
            ModNetwork.sendToPlayer(sp, new IslandClientPackets.Sky(skySent));
    }

    /** Whether the random-tick speed has been set from the island's rules and not yet put back to its earlier value. */
    private static boolean islandTicksSwapped = false;
    /** The random-tick speed in force before the island set it. */
    private static int savedTickSpeed = VANILLA_RANDOM_TICK_SPEED;

    /** Put the random-tick speed back to its earlier value before shutdown, so the island's speed isn't saved with the world. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The rule is left alone unless the island set it.
        if (!islandTicksSwapped) return;
        MinecraftServer server = event.getServer();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld != null)
            overworld.m_46469_().m_46170_(GameRules.f_46143_).m_151489_(savedTickSpeed, server);
        islandTicksSwapped = false;
    }

    /** When the last player on the island logs out, put the random-tick speed back to its earlier value. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer leaving)) return;
        MinecraftServer server = leaving.m_20194_();
        if (!islandTicksSwapped || server == null) return;
        ServerLevel island = server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (island == null) return;
        // Any other player still in the island dimension keeps the island speed in place.
        for (Player p : island.m_6907_()) if (p != leaving) return; // someone else is still on the island
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld != null) overworld.m_46469_().m_46170_(GameRules.f_46143_).m_151489_(savedTickSpeed, server);
        islandTicksSwapped = false;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // The handler runs once per tick for the island level only.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel island)) return;
        if (!island.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        IslandControlData d = busiest(island);
        // Dropping the held time means a later hold starts from the day time at that moment.
        if (d == null) {
            // Nobody on the island: drop the held time and put the random-tick speed back to its earlier value.
            frozenDayTime = null;
            if (islandTicksSwapped) {
                island.m_46469_().m_46170_(GameRules.f_46143_).m_151489_(savedTickSpeed, island.m_7654_());
                islandTicksSwapped = false;
            }
            return;
        }

        boolean needTimePin = !d.isDoDaylightCycle();
        if (!needTimePin) frozenDayTime = null;
        // With the daylight cycle off, hold the day time where it was when the hold began.
        if (needTimePin) {
            // The time is captured once when a hold begins and then rewritten every tick. For
            // example, with 6000 captured, the time stays at 6000 until the cycle is turned back
            // on.
            if (frozenDayTime == null) frozenDayTime = island.m_46468_();
            island.m_8615_(frozenDayTime);
        }

        // Hold the weather the rules ask for, overriding vanilla's timed weather changes.
        int want = d.weatherTarget(island.m_46467_());
        if (want > 0) holdWeather(island, want);

        // Tell the islanders when the sky they should show changes.
        int sky = want == 4 ? 1 : want == 5 ? 2 : 0;
        if (sky != skySent) {
            skySent = sky;
            for (ServerPlayer p : island.m_6907_()) ModNetwork.sendToPlayer(p, new IslandClientPackets.Sky(sky));
        }

        GameRules.IntegerValue rule = island.m_46469_().m_46170_(GameRules.f_46143_);
        // The flag is set whenever this writes the rule, so the reset handlers know to put
        // the earlier speed back.
        if (!island.m_6907_().isEmpty()) {
            int speed = d.effectiveTickSpeed();
            // Only write the rule when it differs, since this runs every tick.
            if (!islandTicksSwapped || rule.m_46288_() != speed) {
                if (!islandTicksSwapped) savedTickSpeed = rule.m_46288_();
                rule.m_151489_(speed, island.m_7654_());
                islandTicksSwapped = true;
            }
        } else if (islandTicksSwapped) {
            // The island's now empty: put the random-tick speed back to its earlier value.
            rule.m_151489_(savedTickSpeed, island.m_7654_());
            islandTicksSwapped = false;
        }
    }

    /**
     * Move the island's rain and thunder levels a step toward the held {@code want} weather and tell the
     * island's players about every change.
     */
    private static void holdWeather(ServerLevel island, int want) {
        float rain0 = island.m_46722_(1f), thunder0 = island.m_46661_(1f);
        // A target of 1 holds it clear, 2 holds rain, and 3 holds rain with thunder.
        float rain = approach(rain0, want >= 2 ? 1f : 0f);        // 2 and above hold it raining
        float thunder = approach(thunder0, want == 3 ? 1f : 0f);  // only 3 holds thunder
        // Once both levels sit at their target, no packets are sent.
        if (rain == rain0 && thunder == thunder0) return;
        boolean wasRaining = island.m_46471_();
        island.m_46734_(rain);                                    // setRainLevel
        island.m_46707_(thunder);                                 // setThunderLevel
        PlayerList players = island.m_7654_().m_6846_();
        if (wasRaining != island.m_46471_())                      // crossed the dry/wet line: play rain start/stop
            players.m_11270_(new ClientboundGameEventPacket(wasRaining ? ClientboundGameEventPacket.f_132155_
                    : ClientboundGameEventPacket.f_132154_, 0f), island.m_46472_());
        if (rain != rain0)
            players.m_11270_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132160_, rain), island.m_46472_());
        if (thunder != thunder0)
            players.m_11270_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132161_, thunder), island.m_46472_());
    }

    /** Move a weather level toward its target by at most 0.02. */
    private static float approach(float from, float to) {
        // At 0.02 per tick, going from 0 to 1 takes 50 ticks.
        return from < to ? Math.min(to, from + 0.02f) : Math.max(to, from - 0.02f);
    }

    /* keepInventory: save on death, restore on respawn so the player loses nothing. */
    private static final java.util.Map<UUID, ListTag> KEPT_ITEMS = new java.util.HashMap<>();
    private static final java.util.Map<UUID, Integer> KEPT_XP = new java.util.HashMap<>();

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        IslandControlData d = rulesFor(player);
        if (d == null || !d.isKeepInventory()) return;
        // Saves only the non-empty slots.
        KEPT_ITEMS.put(player.m_20148_(), player.m_150109_().m_36026_(new ListTag()));
        KEPT_XP.put(player.m_20148_(), player.f_36078_);
    }

    /** Cancel the drops of a player whose items were saved, so {@link #onClone} is the single place items go back
     *  and nothing is duplicated. */
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // onDeath runs before the drop events for the same death, so the key is already present
        // here.
        if (event.getEntity() instanceof ServerPlayer player && KEPT_ITEMS.containsKey(player.m_20148_())) event.setCanceled(true);
    }

    /** Cancel the XP drop of a player whose levels were saved — same rationale as {@link #onDrops}. */
    @SubscribeEvent
    public static void onXpDrop(LivingExperienceDropEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && KEPT_XP.containsKey(player.m_20148_())) event.setCanceled(true);
    }

    /** Restore the kept items and XP levels when a player respawns after death. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Non-death clones leave the saved entries for a later death respawn.
        if (!event.isWasDeath()) return;
        UUID id = event.getOriginal().m_20148_();
        // Both entries are removed before the instance check, so they never outlive this clone.
        ListTag items = KEPT_ITEMS.remove(id);
        Integer xp = KEPT_XP.remove(id);
        if (!(event.getEntity() instanceof ServerPlayer respawned)) return;
        if (items != null) respawned.m_150109_().m_36035_(items);
        if (xp != null) respawned.m_9174_(xp);
    }

    /** Refuse to break the ONLY remaining exit door on an island, so no one can lock themselves in. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel island)) return;
        if (!island.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        // The check only applies to exit doors in the island dimension.
        if (!event.getState().m_60713_(DalreTiaMod.SUITCASE_EXIT_DOOR.get())) return; // not a door — fast reject
        if (refuseToBreak(island, event.getPos(), event.getPlayer())) event.setCanceled(true);
    }

    /**
     * The island exit-door break decision: refuse (and warn) only when this is the only exit door left on the plot.
     * Trusts a known count &gt; 1, else re-discovers around the broken door, then around the plot centre, to fix a
     * drifted or stale count.
     */
    public static boolean refuseToBreak(ServerLevel island, BlockPos pos, Player player) {
        ExitDoorData doors = ExitDoorData.get(island);
        int plot = IslandRegistry.plotAt(pos.m_123341_(), pos.m_123343_());
        // The count is per plot, keyed by plotAt of the door's x and z.
        int known = doors.count(island, plot);
        // A drifted or stale registry can report one door that isn't really the only way back. Re-discover before deciding.
        if (known <= 1) {
            // Both searches use a radius of 48 around their centre.
            known = doors.discover(island, pos, 48);                    // around the door being broken
            if (known <= 1) known = doors.discover(island, IslandRegistry.plotCenter(plot), 48);
        }
        // Only a count of 1 or less after both re-discoveries refuses the break.
        if (known > 1) return false;                                            // more than one door — fine
        player.m_213846_(Component.m_237113_(
                "§c[Suitcase] §7That's the island's only way out — place another door first."));
        return true;
    }

    /** Clean up the per-player maps, invites and alliance state on logout. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // This shares the logout event with onPlayerLoggedOut. The two handlers are independent.
        UUID id = event.getEntity().m_20148_();
        if (!event.getEntity().m_21224_()) {
            KEPT_ITEMS.remove(id);
            KEPT_XP.remove(id);
        }
        SuitcaseInvites.forget(id);
        IslandAlliance.forget(id);
    }
}
