// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.AdvancementProgress.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining = new HashSet<>();
    private final Set<String> granted = new HashSet<>();

    public boolean m_8193_() { return !granted.isEmpty() && remaining.isEmpty(); }

    public Iterable<String> m_8219_() { return new ArrayList<>(remaining); }

    public boolean m_8196_(String criterion) {
        if (!remaining.remove(criterion)) return false;
        granted.add(criterion);
        return true;
    }
}
