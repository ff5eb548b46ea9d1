package com.dalretia.mod.island;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.item.CardPower;
import com.dalretia.mod.item.SuitcasePower;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Pleasing the house. The dimension has a mood: things it likes — planting,
 * decorating, feeding animals, a night's sleep, a harvest, a catch, a trade,
 * new animals, defending it — lift it, and harm such as explosions, fire and
 * cruelty lowers it. The mood in turn sets how fast the island gains power
 * (see {@link HouseMood}).
 *
 * <p>Activity rewards are credited to the <em>island under the player</em> rather
 * than to whoever brought the suitcase, so every member feeds it by living there.</p>
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HouseEvents {

    private HouseEvents() {}

    /** Everything that can lift the house's mood. */
    public enum Pleasure {
        PLANT(1, "planting"),
        DECORATE(1, "decorating"),
        FEED(1, "feeding an animal"),
        SLEEP(3, "a night's sleep"),
        HARVEST(2, "a harvest"),
        BREED(2, "new animals"),
        FISH(1, "a catch"),
        TRADE(1, "a trade"),
        DEFEND(1, "its defence");

        public final int amount;
        public final String what;
        Pleasure(int a, String w) { amount = a; what = w; }
    }

    /** Everything that hurts. */
    public enum Harm {
        /**
         * Amounts are limited by the 20-per-minute budget in harm, so an explosion takes at most
         * 8.
         */
        EXPLOSION(8),
        FIRE(1),
        CRUELTY(3),
        ESCAPE(6);

        public final int amount;
        Harm(int a) { amount = a; }
    }

    /** Per-island minimum gap between two repeats of the same kind of pleasure. */
    private static final int PLEASE_COOLDOWN = 100;
    /** Fire costs less and comes constantly, so it is metered hard. */
    private static final int FIRE_COOLDOWN = 60;
    /** Crediting house power from activities is also metered, per player. */
    private static final int ACTIVITY_COOLDOWN = 200;
    /** House power credited per metered activity, before the island's rate. */
    public static final float ACTIVITY_POWER = 5.0F;

    /**
     * island id → tick of the last pleasure, indexed by Pleasure ordinal.
     */
    private static final Map<Integer, int[]> PLEASED = new HashMap<>();
    /**
     * island id → {mood lost in this window, window start tick, tick of the last fire}.
     */
    private static final Map<Integer, int[]> ANGER = new HashMap<>();
    /**
     * player UUID → tick of the last credited activity, indexed by Activity ordinal; emptied on
     * logout.
     */
    private static final Map<UUID, int[]> LIVED = new HashMap<>();
    /** island id → the mood level it was last seen at, to spot the moment it shifts. */
    private static final Map<Integer, Integer> SHOWN = new HashMap<>();

    /** Which island houses the player right now, if any. */
    public static IslandRegistry.Island islandUnder(Player player) {
        return player instanceof ServerPlayer sp ? IslandRegistry.at(sp.m_9236_(), sp.m_20183_()) : null;
    }

    /** Pleases the house once for {@code kind}, metered per island. */
    public static boolean please(MinecraftServer server, IslandRegistry.Island island, Pleasure kind) {
        // Islands with no owner never change mood.
        if (island == null || island.owner == null) return false;
        int now = server.m_129921_();
        int[] last = PLEASED.computeIfAbsent(island.id, k -> {
            int[] a = new int[Pleasure.values().length];
            // MIN_VALUE / 2 lets the first repeat pass without overflow: at now = 0 the gap is
            // 1073741824. Plain MIN_VALUE would wrap to a negative gap and block forever.
            Arrays.fill(a, Integer.MIN_VALUE / 2);
            return a;
        });
        if (now - last[kind.ordinal()] < PLEASE_COOLDOWN) return false;
        last[kind.ordinal()] = now;
        IslandRegistry.get(server).setMood(island, island.mood + kind.amount);
        HouseVoice.pleased(server, island, kind);
        return true;
    }

    /**
     * Hurts the house. The mood lost is capped at 20 per minute, and fire is
     * metered on its own; returns the mood actually taken.
     */
    public static int harm(MinecraftServer server, IslandRegistry.Island island, Harm kind) {
        if (island == null || island.owner == null) return 0;
        int now = server.m_129921_();
        int[] state = ANGER.computeIfAbsent(island.id, k -> new int[] { 0, now, Integer.MIN_VALUE / 2 });
        // 1200 ticks is one minute at 20 ticks a second.
        if (now - state[1] >= 1200) { // the anger budget resets every minute
            state[0] = 0;
            state[1] = now;
        }
        if (kind == Harm.FIRE) {
            // Fire blocked by its cooldown uses none of the budget. Its timestamp is still set
            // even when the budget then leaves nothing to take.
            if (now - state[2] < FIRE_COOLDOWN) return 0;
            state[2] = now;
        }
        int room = 20 - state[0]; // at most 20 mood lost per minute
        // Example: with 18 already lost this minute, an explosion takes 2, and a following harm
        // takes 0.
        int done = Math.min(kind.amount, room);
        if (done <= 0) return 0;
        state[0] += done;
        IslandRegistry.get(server).setMood(island, island.mood - done);
        HouseVoice.harmed(server, island, kind);
        return done;
    }

    /** A player on the island did something that maintains the house. */
    public static void lived(ServerPlayer player, SoftwareEvents.Activity kind) {
        IslandRegistry.Island island = islandUnder(player);
        if (island == null || island.owner == null) return;
        int now = player.f_8924_.m_129921_();
        int[] last = LIVED.computeIfAbsent(player.m_20148_(), k -> {
            int[] a = new int[SoftwareEvents.Activity.values().length];
            Arrays.fill(a, Integer.MIN_VALUE / 2);
            return a;
        });
        // Power is metered per player and per activity. The pleasure below is tried on every call,
        // limited only by its own per-island cooldown.
        if (now - last[kind.ordinal()] >= ACTIVITY_COOLDOWN) {
            last[kind.ordinal()] = now;
            IslandRegistry.get(player.f_8924_).addPower(island, ACTIVITY_POWER * rate(island));
        }
        Pleasure p = switch (kind) {
            case CROP -> Pleasure.HARVEST;
            case BREED -> Pleasure.BREED;
            case FISH -> Pleasure.FISH;
            case TRADE -> Pleasure.TRADE;
            case MONSTER -> Pleasure.DEFEND;
            // Other activities bring power but no mood.
            default -> null;
        };
        if (p != null) please(player.f_8924_, island, p);
    }

    /* ------------------------------------------------------------------ */
    /*  The ambient tick: drift toward neutral, react to what stands here. */
    /* ------------------------------------------------------------------ */

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        int now = server.m_129921_();
        // Everything below runs once every 20 ticks.
        if (now % 20 != 0) return;
        IslandRegistry reg = IslandRegistry.get(server);

        /* Members standing on their island get the mood's help and charge their devices. */
        Set<Integer> occupied = new HashSet<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            IslandRegistry.Island there = islandUnder(p);
            boolean member = there != null && there.owner != null && IslandAccess.isMember(p, there);
            if (member) {
                occupied.add(there.id);
                // Help is given only while awake (sleep 0). Sleep 2 means drained, and charging is
                // withheld until the island is full.
                if (there.sleep == 0) help(p, HouseMood.level(there.mood), now);
                if (there.sleep == 2) { stopCharging(p); continue; } // recharging: no power leaves the island
                charge(reg, there, p);
            } else {
                stopCharging(p); // leave the island and the charge stops
            }
        }

        // True every 1200 ticks; such ticks are also multiples of 20, so they reach this point.
        boolean minute = now % 1200 == 0;
        ServerLevel islandLevel = server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        for (IslandRegistry.Island island : reg.all()) {
            if (island.owner == null) continue;
            boolean occ = occupied.contains(island.id);
            /* Power trickles in while members are present, or while away with the away-charge card. */
            if (occ || CardPower.awayCharge(IslandRegistry.working(island, island.energy))) {
                reg.addPower(island, HouseEvents.TRICKLE_PER_SECOND * rate(island));
            }
            /* A house that fell asleep from being drained wakes once it is full again. */
            if (island.sleep == 2 && island.power >= IslandRegistry.powerCap(island) - 0.01f) {
                reg.setSleep(island, 0);
                HouseVoice.say(server, island, "Mmh... Good morning! Fully charged!", HouseVoice.PROUD);
            }
            if (minute) {
                // Occupied islands gain 1 per minute. Empty ones move 1 per minute toward 60 and
                // then stay there.
                if (occ) reg.setMood(island, island.mood + 1);
                else if (island.mood != 60) reg.setMood(island, island.mood + (island.mood < 60 ? 1 : -1));
            }
            show(server, islandLevel, island, occ);
        }
    }

    /** Tells the players standing on the island when its mood level shifts. */
    private static void show(MinecraftServer server, ServerLevel islandLevel, IslandRegistry.Island island, boolean occupied) {
        int level = HouseMood.level(island.mood);
        // The level is recorded even when nobody is present, so a shift while the island is empty
        // is never announced afterwards.
        Integer was = SHOWN.put(island.id, level);
        if (was == null || was == level || !occupied) return; // the first reading, or nobody there to see it
        boolean up = level > was;
        HouseVoice.moodChanged(server, island, was, level);
        for (ServerPlayer there : server.m_6846_().m_11314_()) {
            if (islandUnder(there) != island) continue; // only players standing on this island
            there.m_5661_(Component.m_237113_(
                    (up ? "\u00a7d" : "\u00a7c") + "The house feels " + HouseMood.NAMES[level].toLowerCase()
                            + "\u00a77 \u00b7 " + HouseMood.gives(level)), true);
            there.m_6330_(up ? SoundEvents.f_144243_ : SoundEvents.f_12634_,
                    SoundSource.BLOCKS, 0.8F, up ? 1.2F : 0.6F);
        }
    }

    /**
     * A house in a good mood is kind to the members standing on it: lasting
     * effects from level 3, and at level 4 also a little healing.
     */
    private static void help(ServerPlayer p, int level, int now) {
        if (level >= 3) keep(p, MobEffects.f_19621_);
        if (level >= 4) { keep(p, MobEffects.f_19598_);
            // now is a multiple of 20 here, so healing of 1 happens every 200 ticks (10 seconds),
            // and only when hurt.
            if (now % 200 == 0 && p.m_21223_() < p.m_21233_()) p.m_5634_(1f);
        }
    }

    private static void keep(ServerPlayer p, MobEffect effect) {
        MobEffectInstance had = p.m_21124_(effect);
        // Renewed at 40 or fewer ticks left out of 100; with a check every 20 ticks the effect
        // never runs out.
        if (had != null && (had.m_19564_() > 0 || had.m_19557_() > 40)) return;
        p.m_7292_(new MobEffectInstance(effect, 100, 0, true, false, true));
    }

    /** Island power -> every suitcase device the player is carrying. */
    public static void charge(IslandRegistry reg, IslandRegistry.Island island, ServerPlayer p) {
        Inventory inv = p.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack st = inv.m_8020_(i);
            if (!SuitcasePower.isDevice(st)) continue;
            int have = SuitcasePower.get(st);
            // At most 2 per device per second, never past 100.
            int want = Math.min(SuitcasePower.CHARGE_PER_SECOND, SuitcasePower.DEVICE_MAX - have);
            /* Floor, not round: only what is whole leaves the island — the fraction waits. */
            int dealt = want <= 0 ? 0 : (int) reg.takePower(island, Math.min(want, (int) island.power));
            if (dealt > 0) SuitcasePower.set(st, have + dealt);
            /* Only a genuine flow lights it: a player tidying an already full card
             * with the island empty must not be told they are charging. */
            SuitcasePower.setCharging(st, dealt > 0 && have + dealt < SuitcasePower.DEVICE_MAX);
            // Only an awake house falls asleep from draining. A house put to sleep by hand (sleep
            // 1) keeps that state.
            if (dealt > 0 && island.power <= 0 && island.sleep == 0) {
                reg.setSleep(island, 2);
                HouseVoice.say(p.f_8924_, island, "So... sleepy... charging...", HouseVoice.SLEEP);
            }
        }
    }

    /** What one ambient tick (once a second) brings in, before the island's own multiplier. */
    public static final float TRICKLE_PER_SECOND = 0.1f;

    /**
     * Example: a base rate r becomes 2r while asleep and 4r with the fast-charge card as well.
     */
    public static float rate(IslandRegistry.Island island) {
        /* Mood sets the base rate; sleeping doubles it, and so does the fast-charge card. */
        return HouseMood.powerRate(HouseMood.level(island.mood)) * (island.sleep != 0 ? 2f : 1f)
                * (CardPower.fastCharge(IslandRegistry.working(island, island.energy)) ? 2f : 1f);
    }

    /** The player-facing toggle. Returns true if the state actually changed. */
    public static boolean setAsleep(MinecraftServer server, IslandRegistry.Island island, boolean asleep) {
        // Sleep 2 counts as asleep, so asking a drained house to sleep changes nothing. Waking it
        // sets sleep 0 before it is full.
        if ((island.sleep != 0) == asleep) return false;
        IslandRegistry.get(server).setSleep(island, asleep ? 1 : 0);
        HouseVoice.say(server, island, asleep ? "Good night... Zzz... (power x2)" : "Mmh... Good morning!", asleep ? HouseVoice.SLEEP : HouseVoice.WAKE);
        return true;
    }

    /** Charging has ended: clears the charging flag on every device in the inventory. */
    private static void stopCharging(ServerPlayer p) {
        Inventory inv = p.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack st = inv.m_8020_(i);
            if (SuitcasePower.charging(st)) SuitcasePower.setCharging(st, false);
        }
    }

    /* ---------------- Vanilla-event hooks ---------------- */

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        IslandRegistry.Island island = IslandRegistry.at(sp.m_9236_(), event.getPos());
        if (island == null) return;
        BlockState state = event.getPlacedBlock();
        Block block = state.m_60734_();
        // Decoration is tested first, so a block that matches it and is also a BushBlock counts as
        // decorating.
        if (state.m_204336_(BlockTags.f_13041_)
                || block instanceof FlowerPotBlock || block instanceof CarpetBlock
                || block instanceof BannerBlock || block instanceof LanternBlock
                || block instanceof CandleBlock) {
            please(sp.f_8924_, island, Pleasure.DECORATE);
        } else if (block instanceof BushBlock) {
            please(sp.f_8924_, island, Pleasure.PLANT);
        }
    }

    @SubscribeEvent
    public static void onFeed(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity() instanceof ServerPlayer sp
                && event.getTarget() instanceof Animal animal
                && animal.m_6898_(event.getItemStack())) {
            // The island is looked up at the animal; a null result makes please return false.
            please(sp.f_8924_, IslandRegistry.at(sp.m_9236_(), animal.m_20183_()), Pleasure.FEED);
        }
    }

    @SubscribeEvent
    public static void onWake(PlayerWakeUpEvent event) {
        // Being woken immediately earns nothing.
        if (event.getEntity() instanceof ServerPlayer sp && !event.wakeImmediately()) {
            please(sp.f_8924_, islandUnder(sp), Pleasure.SLEEP);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onExplode(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        // Only server-side explosions that affect at least one block harm the house.
        if (level.m_5776_() || event.getAffectedBlocks().isEmpty()
                || level.m_7654_() == null) return;
        // The island is found from the explosion centre alone, not from the blocks it hits.
        BlockPos center = BlockPos.m_274446_(event.getExplosion().getPosition());
        harm(level.m_7654_(), IslandRegistry.at(level, center), Harm.EXPLOSION);
    }

    /** Fire appearing in the island dimension harms the island it is on. */
    @SubscribeEvent
    public static void onBlockChange(BlockEvent.NeighborNotifyEvent event) {
        if (!(event.getState().m_60734_() instanceof BaseFireBlock)) return;
        if (!(event.getLevel() instanceof ServerLevel sl)
                || !sl.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return;
        if (sl.m_8055_(event.getPos().m_7495_()).m_204336_(BlockTags.f_13058_)) return; // fire on a base of this tag is expected
        harm(sl.m_7654_(), IslandRegistry.at(sl, event.getPos()), Harm.FIRE);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        // Only deaths whose source entity is a server player count.
        if (!(event.getSource().m_7639_() instanceof Player killer) || !(killer instanceof ServerPlayer sp)) return;
        // Killing villagers, young animals or tamed animals is cruelty.
        boolean unprovoked = dead instanceof AbstractVillager
                || (dead instanceof Animal creature
                    && (creature.m_6162_() || (creature instanceof TamableAnimal tame && tame.m_21824_())));
        if (unprovoked) {
            harm(sp.f_8924_, IslandRegistry.at(dead.m_9236_(), dead.m_20183_()), Harm.CRUELTY);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Tick stamps belong to the server that recorded them.
        PLEASED.clear();
        ANGER.clear();
        HouseVoice.LAST_CHATTER.clear();
        HouseVoice.LAST_HARM.clear();
        HouseMoments.SEEN.clear();
        HouseMoments.LAST_MOBS.clear();
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the per-player table is cleared; island-keyed tables are kept.
        LIVED.remove(event.getEntity().m_20148_());
    }
}
