package com.dalretia.mod.island;

import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.network.ComputerSpeechPacket;
import com.dalretia.mod.network.ModNetwork;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The voice of the house: animated speech bubbles above the
 * computer block, plus an action-bar fallback for a player out of
 * earshot. Lines are short and context-aware; harm and chatter lines
 * are rate limited per island.
 */
public final class HouseVoice {
    private HouseVoice() {}

    /**
     * Animation ids carried in the speech packet.
     */
    public static final byte TALK = 0;
    public static final byte WAKE = 1;
    public static final byte SLEEP = 2;
    public static final byte LOVE = 3;
    public static final byte HURT = 4;
    public static final byte SAD = 5;
    public static final byte SURPRISE = 6;
    public static final byte PROUD = 7;

    /** Speech carries this far to spectators (blocks). */
    private static final int HEARD_WITHIN = 40;
    /** Pleased chatter posts at most this often per island. */
    private static final int CHATTER_GAP = 1200; // 60s
    /** Pain lines do not spam during sustained harm. */
    private static final int HARM_GAP = 200; // 10s

    static final Map<Integer, Integer> LAST_CHATTER = new HashMap<>();
    static final Map<Integer, Integer> LAST_HARM = new HashMap<>();

    /**
     * Say something as the house: an animated bubble at the
     * computer, sent to every player within range. Silent while the
     * computer is locked.
     */
    public static void say(ServerLevel level, BlockPos computer, String text, byte anim) {
        // Speech needs the unlocked computer block entity at that position. Otherwise nothing is
        // sent to anyone.
        if (!(level.m_7702_(computer) instanceof ComputerSuitcaseBlockEntity be) || !be.isUnlocked()) {
            return;
        }
        // One packet is built and sent to every listener.
        ComputerSpeechPacket packet = new ComputerSpeechPacket(computer, text, anim);
        for (ServerPlayer p : level.m_6907_()) {
            // Only players in the same level within HEARD_WITHIN (40) of the computer receive it.
            if (p.m_20183_().m_123314_(computer, HEARD_WITHIN)) {
                ModNetwork.sendToPlayer(p, packet);
            }
        }
    }

    /** Convenience: speak at the island's own computer. */
    public static void say(MinecraftServer server, IslandRegistry.Island island, String text, byte anim) {
        ServerLevel level = server.m_129880_(DimensionPortalBlock.ISLAND_DIM);
        if (level != null && island.computer != null && level.m_46749_(island.computer)) {
            say(level, island.computer, text, anim);
        }
    }

    /**
     * Speaks at the computer, and for a player far from it (or with
     * no computer) also shows the line on their action bar.
     */
    public static void sayTo(MinecraftServer server, ServerPlayer p, IslandRegistry.Island island, String text, byte anim) {
        say(server, island, text, anim);
        // If the bubble was suppressed because the computer is locked, a nearby player still sees
        // nothing. Only far players, or islands without a computer, get the action-bar copy.
        if (island.computer != null && p.m_20183_().m_123314_(island.computer, HEARD_WITHIN)) {
            return;
        }
        p.m_5661_(Component.m_237113_("\u00a7d[House] \u00a77" + text), true);
    }

    /** Mood tier changed: the house says how it feels. */
    public static void moodChanged(MinecraftServer server, IslandRegistry.Island island, int from, int to) {
        String line;
        // An unchanged tier falls into the falling branch.
        if (to > from) {
            line = switch (to) {
                case 4 -> "Best. Home. Ever!";
                case 3 -> "I'm happy! This feels like home.";
                case 2 -> "I feel a little better.";
                // Rising to tier 0 or 1 has no dedicated line.
                default -> "Hm.";
            };
        } else {
            line = switch (to) {
                case 0 -> "I'm FURIOUS!";
                case 1 -> "I'm upset. Please be kind to me.";
                case 2 -> "Hmm... I was happier before.";
                default -> "Hm.";
            };
        }
        say(server, island, line, to > from ? LOVE : SAD);
    }

    /** The house reacts to being hurt, at most once per HARM_GAP. */
    public static void harmed(MinecraftServer server, IslandRegistry.Island island, HouseEvents.Harm kind) {
        if (kind == HouseEvents.Harm.ESCAPE) {
            // ESCAPE returns before the timestamp is written, so it never uses up the HARM_GAP
            // window.
            return;
        }
        int now = server.m_129921_();
        Integer last = LAST_HARM.get(island.id);
        if (last != null && now - last < HARM_GAP) {
            return;
        }
        LAST_HARM.put(island.id, now);
        String line = switch (kind) {
            case EXPLOSION -> "Ouch! My blocks!";
            case FIRE -> "Fire! Put it out!";
            case CRUELTY -> "Why would you do that?";
            // This case exists because the switch must cover every Harm constant. Control never
            // reaches it.
            case ESCAPE -> "";
        };
        say(server, island, line, HURT);
    }

    /** Sparse chatter when you do good things at home. */
    public static void pleased(MinecraftServer server, IslandRegistry.Island island, HouseEvents.Pleasure kind) {
        int now = server.m_129921_();
        Integer last = LAST_CHATTER.get(island.id);
        if (last != null && now - last < CHATTER_GAP) {
            return;
        }
        // This roll is made after the gap check. A failed roll leaves LAST_CHATTER untouched, so
        // the next event can try again at once.
        if (server.m_129783_().m_213780_().m_188503_(3) != 0) {
            return; // only ~a third of the rate-allowed moments speak
        }
        LAST_CHATTER.put(island.id, now);
        String line = switch (kind) {
            case HARVEST -> "What a harvest!";
            case BREED -> "Babies! Aww.";
            case FISH -> "Nice catch!";
            case TRADE -> "A good deal, I hope.";
            case DEFEND -> "My hero!";
            case DECORATE -> "Pretty! I like it.";
            case FEED -> "They say thank you!";
            case PLANT -> "Ooh, something new is growing!";
            case SLEEP -> "Good morning! Sleep well?";
        };
        say(server, island, line, LOVE);
    }
}
