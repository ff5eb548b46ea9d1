// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Entries are raw Java values rather than Tag objects, and a LinkedHashMap keeps insertion order.
 * Minecraft's compound holds Tag objects in a HashMap, whose key order is unspecified.
 */
public class CompoundTag implements Tag {
    // Values: Byte, Short, Integer, Long, Float, Double, String, byte[], int[], long[] or a Tag.
    final Map<String, Object> tags = new LinkedHashMap<>();

    public CompoundTag() {
    }

    static byte typeOf(Object v) {
        if (v instanceof Byte) return TAG_BYTE;
        if (v instanceof Short) return TAG_SHORT;
        if (v instanceof Integer) return TAG_INT;
        if (v instanceof Long) return TAG_LONG;
        if (v instanceof Float) return TAG_FLOAT;
        if (v instanceof Double) return TAG_DOUBLE;
        if (v instanceof byte[]) return TAG_BYTE_ARRAY;
        if (v instanceof String) return TAG_STRING;
        if (v instanceof int[]) return TAG_INT_ARRAY;
        if (v instanceof long[]) return TAG_LONG_ARRAY;
        if (v instanceof Tag t) return t.m_7060_();
        return TAG_END;
    }

    private Number number(String key) {
        return tags.get(key) instanceof Number n ? n : null;
    }

    // ---- puts

    public Tag m_128365_(String key, Tag value) {
        Object old = tags.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    public void m_128356_(String key, long value) {
        tags.put(key, value);
    }

    public void m_128350_(String key, float value) {
        tags.put(key, value);
    }

    public void m_128347_(String key, double value) {
        tags.put(key, value);
    }

    public void m_128359_(String key, String value) {
        tags.put(key, value);
    }

    public void m_128382_(String key, byte[] value) {
        tags.put(key, value);
    }

    public void m_128385_(String key, int[] value) {
        tags.put(key, value);
    }

    public void m_128388_(String key, long[] value) {
        tags.put(key, value);
    }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    // ---- gets (missing or mistyped keys give the default)

    public boolean m_128471_(String key) {
        Number n = number(key);
        return n != null && n.byteValue() != 0;
    }

    public int m_128451_(String key) {
        Number n = number(key);
        return n == null ? 0 : n.intValue();
    }

    public long m_128454_(String key) {
        Number n = number(key);
        return n == null ? 0L : n.longValue();
    }

    public float m_128457_(String key) {
        Number n = number(key);
        return n == null ? 0f : n.floatValue();
    }

    public double m_128459_(String key) {
        Number n = number(key);
        return n == null ? 0d : n.doubleValue();
    }

    public String m_128461_(String key) {
        Object v = tags.get(key);
        if (v instanceof String s) return s;
        if (v instanceof StringTag s) return s.m_7916_();
        return "";
    }

    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof byte[] a ? a : new byte[0];
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof int[] a ? a : new int[0];
    }

    public long[] m_128467_(String key) {
        return tags.get(key) instanceof long[] a ? a : new long[0];
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == elementType)) return l;
        return new ListTag();
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        // A missing or malformed entry gives the nil UUID here, where Minecraft throws.
        if (a.length != 4) return new UUID(0L, 0L);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    // ---- structure

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    public boolean m_128425_(String key, int type) {
        if (!tags.containsKey(key)) return false;
        byte t = typeOf(tags.get(key));
        if (t == type) return true;
        return type == TAG_ANY_NUMERIC && t >= TAG_BYTE && t <= TAG_DOUBLE;
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public CompoundTag m_128391_(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.m_128391_(c);
            else tags.put(k, copyValue(v));
        });
        return this;
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, copyValue(v)));
        return copy;
    }

    private static Object copyValue(Object v) {
        if (v instanceof byte[] a) return a.clone();
        if (v instanceof int[] a) return a.clone();
        if (v instanceof long[] a) return a.clone();
        if (v instanceof Tag t) return t.m_6426_();
        return v;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof byte[] x && b instanceof byte[] y) return Arrays.equals(x, y);
        if (a instanceof int[] x && b instanceof int[] y) return Arrays.equals(x, y);
        if (a instanceof long[] x && b instanceof long[] y) return Arrays.equals(x, y);
        if (a instanceof StringTag s && b instanceof String) return s.m_7916_().equals(b);
        if (b instanceof StringTag s && a instanceof String) return s.m_7916_().equals(a);
        return a != null && a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CompoundTag other) || other.tags.size() != tags.size()) return false;
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            if (!other.tags.containsKey(e.getKey()) || !sameValue(e.getValue(), other.tags.get(e.getKey()))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only the keys are hashed here, where Minecraft hashes the whole map; compounds that the
        // equals method above finds equal still get equal hashes.
        return tags.keySet().hashCode();
    }

    @Override
    public String toString() {
        // Not SNBT as Minecraft writes it: numbers lack type suffixes such as 1b or 2L, arrays
        // print as Java lists, and strings are not escaped.
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            Object shown = v instanceof int[] a ? Arrays.toString(a) : v instanceof long[] a ? Arrays.toString(a)
                    : v instanceof byte[] a ? Arrays.toString(a) : v instanceof String s ? "\"" + s + "\"" : v;
            sb.append(k).append(':').append(shown);
        });
        return sb.append('}').toString();
    }
}
