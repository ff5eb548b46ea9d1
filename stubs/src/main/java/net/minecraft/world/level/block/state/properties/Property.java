// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.Property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

import net.minecraft.util.StringRepresentable;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public abstract Collection<T> m_6908_();

    /** Host-only: the property's name, as saved block states give it. */
    public String name() {
        return name;
    }

    /** Host-only: a value's name, as saved block states give it. */
    public static String valueName(Comparable<?> value) {
        return value instanceof StringRepresentable s ? s.m_7912_() : value.toString();
    }

    @Override
    public String toString() {
        return "Property{name=" + name + ", clazz=" + clazz.getSimpleName() + "}";
    }
}
