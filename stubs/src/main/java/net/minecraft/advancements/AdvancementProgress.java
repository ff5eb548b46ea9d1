// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.AdvancementProgress.
package net.minecraft.advancements;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One player's progress on one advancement: when each of its criteria was obtained. */
public class AdvancementProgress {
    private final Set<String> criteria;
    private final Map<String, String> obtained = new HashMap<>();

    /** Host-only: progress over the advancement's criteria, none obtained yet. */
    public AdvancementProgress(Set<String> criteria) {
        this.criteria = criteria;
    }

    public boolean m_8193_() { return !criteria.isEmpty() && obtained.keySet().containsAll(criteria); }

    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>(criteria);
        remaining.removeAll(obtained.keySet());
        return remaining;
    }

    public boolean m_8196_(String criterion) {
        return obtain(criterion, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(new Date()));
    }

    /** Host-only: marks a criterion obtained at the given time (as saved); false if unknown or already obtained. */
    public boolean obtain(String criterion, String when) {
        if (!criteria.contains(criterion) || obtained.containsKey(criterion)) return false;
        obtained.put(criterion, when);
        return true;
    }

    /** Host-only: the obtained criteria with the time each was obtained. */
    public Map<String, String> obtained() {
        return Collections.unmodifiableMap(obtained);
    }
}
