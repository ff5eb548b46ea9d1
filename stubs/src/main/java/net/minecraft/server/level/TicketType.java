// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.TicketType.
package net.minecraft.server.level;

import java.util.Comparator;

/**
 * Unlike Minecraft, this stub offers no comparator or timeout getters.
 */
public class TicketType<T> {
    private final String name;
    private final Comparator<T> comparator;
    private final long timeout;

    protected TicketType(String name, Comparator<T> comparator, long timeout) {
        this.name = name;
        this.comparator = comparator;
        this.timeout = timeout;
    }

    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>(name, comparator, lifespan);
    }

    @Override
    public String toString() {
        return name;
    }
}
