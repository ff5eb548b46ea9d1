// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Factory<O, S> factory;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S first;

    private StateDefinition(O owner, Factory<O, S> factory, List<Property<?>> properties) {
        this.owner = owner;
        this.factory = factory;
        Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
        for (Property<?> p : properties) {
            if (!p.m_6908_().isEmpty()) defaults.put(p, p.m_6908_().iterator().next());
        }
        // Only this state is made here; the game builds every combination of values up front.
        this.first = intern(defaults);
    }

    /** The canonical state for these values, made on first request. */
    synchronized S intern(Map<Property<?>, Comparable<?>> values) {
        S state = states.get(values);
        if (state == null) {
            Map<Property<?>, Comparable<?>> copy = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values));
            state = factory.create(owner, copy);
            state.definition = this;
            states.put(copy, state);
        }
        return state;
    }

    public S m_61090_() {
        return first;
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public StateDefinition.Builder<O, S> m_61104_(Property<?>... props) {
            // Repeats are skipped silently; the game throws on a duplicate or badly formed
            // property name.
            for (Property<?> p : props) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, StateDefinition.Factory<O, S> factory) {
            return new StateDefinition<>(owner, factory, properties);
        }
    }
}
