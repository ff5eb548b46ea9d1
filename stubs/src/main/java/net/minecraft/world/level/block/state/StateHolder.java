// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.StateHolder.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O f_61112_;
    private final Map<Property<?>, Comparable<?>> values;
    StateDefinition<O, ?> definition;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.f_61112_ = owner;
        this.values = values;
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        return (T) values.get(property);
    }

    /** Unknown properties are added rather than refused, so this never fails. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (value == null || value.equals(values.get(property))) return (S) this;
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return definition == null ? (S) this : (S) definition.intern(changed);
    }

    Map<Property<?>, Comparable<?>> values() {
        return values;
    }

    /** Host-only: each property's value by name, as a saved block state gives them. */
    public Map<String, String> namedValues() {
        Map<String, String> out = new LinkedHashMap<>();
        values.forEach((p, v) -> out.put(p.name(), Property.valueName(v)));
        return out;
    }

    /** Host-only: this state with the named property set to the named value; unknown names change nothing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public S withNamed(String property, String value) {
        for (Property p : values.keySet()) {
            if (!p.name().equals(property)) continue;
            for (Object v : p.m_6908_()) {
                if (Property.valueName((Comparable<?>) v).equals(value)) return (S) m_61124_(p, (Comparable) v);
            }
        }
        return (S) this;
    }

    @Override
    public String toString() {
        return f_61112_ + (values.isEmpty() ? "" : values.toString());
    }
}
