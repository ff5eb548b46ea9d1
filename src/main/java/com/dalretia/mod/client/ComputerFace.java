package com.dalretia.mod.client;

import com.dalretia.mod.block.ComputerSuitcaseBlock;
import com.dalretia.mod.event.CardGuideEvents;
import com.dalretia.mod.island.HouseVoice;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * The client-side reaction layer of the computer face: speech typed out per
 * block, emotes, wake-ups and reactions to the nearby player.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ComputerFace {
    private ComputerFace() {}

    /** A line of dialogue being typed out on one face. */
    public static final class Speech {
        public final String text;
        /**
         * typed counts the characters shown so far, and held counts the ticks since typing
         * finished.
         */
        public int typed, held;
        Speech(String text) { this.text = text; }
        public boolean typing() { return typed < text.length(); }
        /**
         * Returns the last typed character, or a space before any are typed. The clamp keeps
         * charAt in range.
         */
        public char now() { return typed <= 0 ? ' ' : text.charAt(Math.min(typed, text.length()) - 1); }
    }

    /** What the face may do about the scene it is in. */
    public enum React { NONE, WORRIED, CURIOUS, DANCING, YAWNING, STARTLED, SHY }

    private static final Map<BlockPos, Speech> SPEECH = new HashMap<>();
    private static final Map<BlockPos, Emote> EMOTE = new HashMap<>();
    private static final Map<BlockPos, Long> WOKE = new HashMap<>();
    private static final Map<BlockPos, Long> GREETED = new HashMap<>();
    /**
     * The key is the packed position followed by the reaction kind, so each face keeps a separate
     * cooldown for each kind.
     */
    private static final Map<String, Long> SAID = new HashMap<>();
    /**
     * Holds {last scan tick, 1 if a playing jukebox was found} for each face.
     */
    private static final Map<BlockPos, long[]> MUSIC = new HashMap<>();
    /**
     * Counts only unpaused ticks while a level is loaded. Every cooldown and timer here is
     * measured in these ticks.
     */
    private static long ticks;

    private static final String[] HELLO = {"Welcome home!", "Oh, hello!", "You're back!",
        "Hi! I missed you.", "Hello, %s!"};

    /** An emote animation and the tick it started. */
    private record Emote(byte kind, long start) {}

    /** Begin typing text on a face, unless its lid is closed. */
    public static void say(BlockPos pos, String text, byte anim) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Nothing is said from a closed suitcase, except with the wake-up animation (1).
        if (anim != HouseVoice.WAKE && level != null && level.m_46749_(pos)) {
            BlockState st = level.m_8055_(pos);
            if (st.m_61138_(BlockStateProperties.f_61446_) && !st.m_61143_(BlockStateProperties.f_61446_))
                return;
        }
        BlockPos at = pos.m_7949_();
        // A new line replaces any line still typing on that face.
        SPEECH.put(at, new Speech(text));
        // Only anim 1 marks a wake-up, and only 3 or higher starts an emote. Every call resets the
        // greeting cooldown.
        if (anim == HouseVoice.WAKE) WOKE.put(at, ticks);
        if (anim >= 3) EMOTE.put(at, new Emote(anim, ticks));
        GREETED.put(at, ticks);
    }

    public static @Nullable Speech speech(BlockPos pos) { return SPEECH.get(pos); }

    public static long ticks() { return ticks; }

    public static int wokeAgo(BlockPos pos) {
        Long at = WOKE.get(pos);
        if (at == null) return -1;
        long ago = ticks - at;
        // Returns -1 both when the face was never woken and once more than 80 ticks have passed.
        return ago > 80 ? -1 : (int) ago;
    }

    /** {kind, elapsed} while an emote plays, else null. */
    public static @Nullable int[] emote(BlockPos pos) {
        Emote e = EMOTE.get(pos);
        // Expired emotes stay in the map and simply stop being reported after 70 ticks.
        if (e == null || ticks - e.start() > 70) return null;
        return new int[]{e.kind(), (int) (ticks - e.start())};
    }

    /** Let a nearby face respond to what its player is doing. */
    static React react(BlockPos pos, Player pl, float dist, boolean front) {
        // Checks run in priority order and the first match wins. The reaction is returned even
        // when its line is on cooldown and nothing is said.
        Level level = pl.m_9236_();
        // Dance while a jukebox nearby holds a record.
        if (music(level, pos)) {
            line(pos, "music", "\u266a I love this song! \u266a", 6000, HouseVoice.LOVE);
            return React.DANCING;
        }
        if (front && dist < 6 && pl.m_6084_() && pl.m_21223_() <= 6)
            { line(pos, "hurt", "Are you hurt? Please rest a bit!", 2400, HouseVoice.SAD); return React.WORRIED; }
        if (front && dist < 5 && (CardGuideEvents.guides(pl.m_21205_()) || CardGuideEvents.guides(pl.m_21206_())))
            { line(pos, "card", "Ooh! Is that a card for me?", 2400, HouseVoice.SURPRISE); return React.CURIOUS; }
        if (front && dist < 2.2f && pl.m_6047_())
            return React.SHY;
        // Thunder outranks the clock: a startled face wins over a sleepy one.
        if (level.m_46470_()) {
            // The face is startled at any distance but only speaks within 12 blocks.
            if (dist < 12) line(pos, "thunder", "Eek! Thunder!", 6000, HouseVoice.SURPRISE);
            return React.STARTLED;
        }
        long day = level.m_46468_() % 24000;
        // Night covers day times 13001 to 22999. During it a face yawns 40 ticks out of every 900,
        // offset by its position hash so nearby faces do not yawn together. floorMod keeps
        // negative hashes in range.
        if (day > 13000 && day < 23000 && Math.floorMod(ticks + pos.hashCode(), 900) < 40) {
            if (dist < 8) line(pos, "yawn", "*yawn*... It's late.", 6000, HouseVoice.TALK);
            return React.YAWNING;
        }
        if (front && dist < 5) greet(pos, pl.m_7755_().getString());
        return React.NONE;
    }

    /** One reaction line, at most every {@code gap} ticks per kind. */
    private static void line(BlockPos pos, String kind, String text, int gap, byte anim) {
        String key = pos.m_121878_() + kind;
        Long last = SAID.get(key);
        // The face stays silent while it is already talking and during the first 200 ticks. At 20
        // ticks per second a gap of 6000 is five minutes and 2400 is two minutes.
        if (SPEECH.containsKey(pos) || (last != null && ticks - last < gap) || ticks < 200) return;
        SAID.put(key, ticks);
        say(pos, text, anim);
    }

    private static void greet(BlockPos pos, String name) {
        Long last = GREETED.get(pos);
        if (SPEECH.containsKey(pos) || (last != null && ticks - last < 2400)) return;
        // The time is stamped before the startup check, so a player met in the first 200 ticks is
        // first greeted only 2400 ticks later.
        GREETED.put(pos.m_7949_(), ticks);
        // No first greeting during the first 200 ticks.
        if (last == null && ticks < 200) return;
        // The phrase changes every 7 ticks and differs per face. Only the last phrase takes the
        // player's name.
        String text = HELLO[(int) Math.floorMod(ticks / 7 + pos.hashCode(), HELLO.length)];
        say(pos, text.contains("%s") ? String.format(text, name) : text, HouseVoice.LOVE);
    }

    /** Is a jukebox playing nearby? Scanned at most every two seconds per face. */
    private static boolean music(Level level, BlockPos pos) {
        // A start tick of -1000 forces a scan on first use.
        long[] seen = MUSIC.computeIfAbsent(pos.m_7949_(), k -> new long[]{-1000, 0});
        if (ticks - seen[0] < 40) return seen[1] != 0;
        seen[0] = ticks;
        seen[1] = 0;
        // Each scan covers 17 × 7 × 17 = 2023 blocks.
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-8, -3, -8), pos.m_7918_(8, 3, 8))) {
            BlockState s = level.m_8055_(p);
            if (s.m_60734_() instanceof JukeboxBlock && s.m_61143_(JukeboxBlock.f_54254_)) { seen[1] = 1; break; }
        }
        return seen[1] != 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so ticks advances once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // GREETED and SAID are not cleared here, so those cooldowns carry over into the next
        // level.
        if (mc.f_91073_ == null) { SPEECH.clear(); EMOTE.clear(); WOKE.clear(); MUSIC.clear(); return; }
        // Speech and reactions freeze while the game is paused.
        if (mc.m_91104_()) return;
        ticks++;
        Iterator<Map.Entry<BlockPos, Speech>> it = SPEECH.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Speech> e = it.next();
            Speech s = e.getValue();
            // One character is typed per tick. Letters and digits blip only on odd counts, so a
            // blip sounds at most every other tick.
            if (s.typing()) {
                s.typed++;
                char c = s.now();
                if (Character.isLetterOrDigit(c) && s.typed % 2 == 1) blip(mc, e.getKey(), c);
            } else if (++s.held > 50 + s.text.length() * 2) {
                // Entries are removed through the iterator, because removing through the map
                // during the loop would fail.
                it.remove();
            }
        }
    }

    /**
     * The typing blip, pitched per MOOD step, raised on vowels and with a
     * slight random jitter.
     */
    private static void blip(Minecraft mc, BlockPos pos, char c) {
        // The level is non-null here because the tick handler returns earlier when there is none.
        BlockState state = mc.f_91073_.m_8055_(pos);
        int mood = state.m_61138_(ComputerSuitcaseBlock.MOOD) ? state.m_61143_(ComputerSuitcaseBlock.MOOD) : 3;
        // The default mood 3 gives 0.8 + 0.36 = 1.16. A vowel adds 0.12, and the jitter is ±0.03.
        float pitch = 0.8f + mood * 0.12f
            + ("aeiouAEIOU".indexOf(c) >= 0 ? 0.12f : 0f)
            + (mc.f_91073_.f_46441_.m_188501_() - 0.5f) * 0.06f;
        mc.f_91073_.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.6, pos.m_123343_() + 0.5,
            SoundEvents.f_12170_.m_203334_(), SoundSource.BLOCKS, 0.35f, pitch, false);
    }
}
