/*
 * Has the house react to what players do on its island, speaking through HouseVoice. onServerTick
 * runs once every 20 ticks and records which island each player stands on. When a player's island
 * changes it calls arrived, then stamps the visit time with seen, and notes which islands have a
 * member present. It then checks every owned island for low power, and every 100 ticks checks
 * islands with a member present for monsters. All state lives in static in-memory maps keyed by
 * player UUID, by "uuid:islandId" strings or by island id, and is shared across all islands.
 */
package com.dalretia.mod.island;

import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.DimensionPortalBlock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The house noticing YOU: coming home, visitors, low power,
 * monsters at its door, your death while it watched. Driven by one
 * slow server tick (every 20 ticks) plus the death event. Most
 * moments have a gap or latch so the house comments on CHANGES, not
 * continuously.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HouseMoments {
    private HouseMoments() {}

    /** The arrival greeting only fires after this long away. */
    public static final int AWAY_LONG = 12000; // 10 min
    /** The visitor notice waits this long between greetings. */
    public static final int VISITOR_AGAIN = 6000; // 5 min
    /** Monsters-at-the-door complaints do not repeat faster than this. */
    private static final int MOB_GAP = 2400;
    /**
     * Radius in blocks of the box around the computer that is scanned for monsters.
     */
    private static final int DOOR = 8;

    /**
     * Player UUID to the id of the island last found under them, or -1 for none; comparing against
     * it is how a change of island is detected.
     */
    private static final Map<UUID, Integer> ON = new HashMap<>();
    /**
     * "uuid:islandId" to the last tick that player was seen there; it is refreshed every second
     * while they stay, so gaps measured from it are time away.
     */
    static final Map<String, Integer> SEEN = new HashMap<>();
    /**
     * Islands already warned about low power; this latch stops the warning from repeating.
     */
    private static final Set<Integer> LOW = new HashSet<>();
    /**
     * Island id to the tick of its last monster complaint.
     */
    static final Map<Integer, Integer> LAST_MOBS = new HashMap<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Ticks fire in two phases; keeping only END handles each tick once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        int now = server.m_129921_();
        // Lets one tick in 20 through. The monster check at now % 100 == 7 only sees ticks that
        // already pass this gate, so tick 107 runs it but tick 127 does not.
        if (now % 20 != 7) {
            return;
        }
        Set<Integer> home = new HashSet<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            IslandRegistry.Island here = HouseEvents.islandUnder(p);
            int id = here == null ? -1 : here.id;
            // put returns the previous island id, which is compared below. It is updated even
            // off-island, so stepping off and back on counts as a new arrival.
            Integer was = ON.put(p.m_20148_(), id);
            if (here == null || here.owner == null) {
                continue;
            }
            if (was == null || was != id) {
                arrived(server, p, here, now);
            }
            // Runs after arrived so arrived still reads the previous visit time instead of this
            // one.
            seen(p, here, now);
            if (IslandAccess.isMember(p, here)) {
                home.add(id);
            }
        }
        ServerLevel level = server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        for (IslandRegistry.Island island : IslandRegistry.get(server).all()) {
            if (island.owner == null) {
                continue;
            }
            lowPower(server, island);
            if (level != null && home.contains(island.id) && now % 100 == 7) {
                monstersAtTheDoor(server, level, island, now);
            }
        }
    }

    /** Owner/ally came back after a long enough absence; visitors get the shy notice. */
    public static boolean arrived(MinecraftServer server, ServerPlayer p, IslandRegistry.Island island, int now) {
        Integer last = SEEN.get(p.m_20148_() + ":" + island.id);
        if (island.sleep != 0) {
            return false;
        }
        if (!IslandAccess.isMember(p, island)) {
            if (!SuitcaseConfig.houseAlerts()) {
                return false;
            }
            // Because SEEN is refreshed every second, this measures time since the visitor left.
            // Left at tick 10000 and back at 15000 gives 5000 < 6000, so no greeting.
            if (last != null && now - last < VISITOR_AGAIN) {
                return false;
            }
            HouseVoice.say(server, island, "Oh! A visitor! Welcome to "
                    + (island.ownerName.isEmpty() ? "our" : island.ownerName + "'s") + " island!", HouseVoice.SURPRISE);
            return true;
        }
        if (!SuitcaseConfig.houseWelcome()) {
            return false;
        }
        // A first visit has no record and counts as long away. Back after 12000 or more ticks also
        // counts.
        boolean longAway = last == null || now - last >= AWAY_LONG;
        if (!longAway) {
            return false;
        }
        int mood = HouseMood.level(island.mood);
        String line = switch (mood) {
            case 4 -> "You're home! I missed you SO much!";
            case 3 -> "Welcome home! It's good to see you.";
            case 2 -> "Oh, you're back. Welcome home.";
            case 1 -> "...You're back. Hmph.";
            default -> "Oh. It's YOU.";
        };
        // Moods 3 and 4 use LOVE, mood 2 uses TALK, and lower moods use SAD.
        HouseVoice.sayTo(server, p, island, line, mood >= 3 ? HouseVoice.LOVE : mood == 2 ? HouseVoice.TALK : HouseVoice.SAD);
        if (mood >= 2) {
            p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0, true, true)); // 'cheer up' - a short regeneration
        }
        return true;
    }

    /** Records when this player was last seen on the island. */
    public static void seen(ServerPlayer p, IslandRegistry.Island island, int now) {
        SEEN.put(p.m_20148_() + ":" + island.id, now);
    }

    private static void lowPower(MinecraftServer server, IslandRegistry.Island island) {
        if (!SuitcaseConfig.houseAlerts()) {
            return;
        }
        float cap = IslandRegistry.powerCap(island);
        if (cap <= 0f) {
            return;
        }
        // Above 25% of cap the latch is cleared; between 10% and 25% nothing changes. With cap
        // 1000, power 90 warns once, 200 stays quiet, and 300 re-arms the warning.
        if (island.power > cap * 0.25f) {
            LOW.remove(island.id);
            return;
        }
        // LOW.add returns false when the island is already latched. A sleeping island is never
        // latched, so it can still be warned after it wakes.
        if (island.sleep == 0 && island.power < cap * 0.10f && LOW.add(island.id)) {
            HouseVoice.say(server, island, "My power is running low... Could I sleep for a while?", HouseVoice.SAD);
        }
    }

    private static void monstersAtTheDoor(MinecraftServer server, ServerLevel level, IslandRegistry.Island island, int now) {
        if (!SuitcaseConfig.houseAlerts() || island.computer == null) {
            return;
        }
        if (island.sleep != 0 || !level.m_46749_(island.computer)) {
            return;
        }
        Integer last = LAST_MOBS.get(island.id);
        if (last != null && now - last < MOB_GAP) {
            return;
        }
        boolean scary = !level.m_6443_(LivingEntity.class, new AABB(island.computer).m_82400_(DOOR),
                e -> e instanceof Enemy && e.m_6084_()).isEmpty();
        if (!scary) {
            return;
        }
        // The time is stamped only when monsters are found, so a quiet check does not delay the
        // next complaint.
        LAST_MOBS.put(island.id, now);
        HouseVoice.say(server, island, "Monsters at the door! Help!", HouseVoice.SURPRISE);
    }

    /** A member dying on their own island gets a goodbye from the house. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) {
            return;
        }
        IslandRegistry.Island island = HouseEvents.islandUnder(p);
        if (island == null || island.owner == null || island.sleep != 0) {
            return;
        }
        if (IslandAccess.isMember(p, island)) {
            HouseVoice.say(p.f_8924_, island, "No! " + p.m_7755_().getString() + "! ...Come back soon. I'll keep the lights on.",
                    HouseVoice.SAD);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Forgetting the player makes their next island reading after login count as an arrival;
        // SEEN still decides whether that arrival is greeted.
        ON.remove(event.getEntity().m_20148_());
    }
}
