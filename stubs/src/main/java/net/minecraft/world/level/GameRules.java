// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.GameRules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** Rule values per level, each created from its key's default on first use. */
public class GameRules {
    public static final GameRules.Key<GameRules.IntegerValue> f_46143_ = new GameRules.Key<>("randomTickSpeed", () -> new IntegerValue(3));
    public static final GameRules.Key<GameRules.BooleanValue> f_46132_ = new GameRules.Key<>("mobGriefing", () -> new BooleanValue(true));

    private final Map<GameRules.Key<?>, GameRules.Value<?>> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T extends GameRules.Value<T>> T m_46170_(GameRules.Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.factory.get());
    }

    public static final class Key<T extends GameRules.Value<T>> {
        private final String id;
        private final Supplier<T> factory;

        public Key(String id, Supplier<T> factory) {
            this.id = id;
            this.factory = factory;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public abstract static class Value<T extends GameRules.Value<T>> {
    }

    public static class IntegerValue extends GameRules.Value<GameRules.IntegerValue> {
        private int value;

        public IntegerValue(int value) {
            this.value = value;
        }

        public int m_46288_() {
            return value;
        }

        /**
         * Ignores the server; Minecraft's setter also runs the rule's change callback with it.
         */
        public void m_151489_(int value, MinecraftServer server) {
            this.value = value;
        }
    }

    public static class BooleanValue extends GameRules.Value<GameRules.BooleanValue> {
        /**
         * Final here, so the value never changes; Minecraft's boolean rule can be set.
         */
        private final boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean m_46223_() {
            return value;
        }
    }
}
