// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.NbtIo.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Gzipped NBT files: a root compound tag with an empty name. */
public class NbtIo {
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            write(tag, out);
        }
    }

    public static CompoundTag m_128937_(File file) throws IOException {
        return m_128939_(new FileInputStream(file));
    }

    public static CompoundTag m_128939_(java.io.InputStream stream) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (CompoundTag) read(Tag.TAG_COMPOUND, in);
        }
    }

    private static void write(Object v, DataOutput out) throws IOException {
        if (v instanceof Byte b) out.writeByte(b);
        else if (v instanceof Short s) out.writeShort(s);
        else if (v instanceof Integer i) out.writeInt(i);
        else if (v instanceof IntTag i) out.writeInt(i.m_7047_());
        else if (v instanceof Long l) out.writeLong(l);
        else if (v instanceof Float f) out.writeFloat(f);
        else if (v instanceof Double d) out.writeDouble(d);
        else if (v instanceof String s) out.writeUTF(s);
        else if (v instanceof StringTag s) out.writeUTF(s.m_7916_());
        else if (v instanceof byte[] a) {
            out.writeInt(a.length);
            out.write(a);
        } else if (v instanceof int[] a) {
            out.writeInt(a.length);
            for (int x : a) out.writeInt(x);
        } else if (v instanceof long[] a) {
            out.writeInt(a.length);
            for (long x : a) out.writeLong(x);
        } else if (v instanceof ListTag l) {
            out.writeByte(l.isEmpty() ? Tag.TAG_END : l.get(0).m_7060_());
            out.writeInt(l.size());
            for (Tag t : l) write(t, out);
        } else if (v instanceof CompoundTag c) {
            for (Map.Entry<String, Object> e : c.tags.entrySet()) {
                out.writeByte(CompoundTag.typeOf(e.getValue()));
                out.writeUTF(e.getKey());
                write(e.getValue(), out);
            }
            out.writeByte(Tag.TAG_END);
        }
    }

    // Compound values come back as the raw values CompoundTag holds; list elements without a Tag class here are dropped.
    private static Object read(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return in.readByte();
            case Tag.TAG_SHORT: return in.readShort();
            case Tag.TAG_INT: return in.readInt();
            case Tag.TAG_LONG: return in.readLong();
            case Tag.TAG_FLOAT: return in.readFloat();
            case Tag.TAG_DOUBLE: return in.readDouble();
            case Tag.TAG_STRING: return in.readUTF();
            case Tag.TAG_BYTE_ARRAY: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return a;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return a;
            }
            case Tag.TAG_LONG_ARRAY: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return a;
            }
            case Tag.TAG_LIST: {
                byte element = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) {
                    Object o = read(element, in);
                    // Minecraft keeps list elements of every tag type. Here only strings, ints,
                    // compounds and lists survive, so a list of other numbers or of arrays reads
                    // back empty.
                    if (o instanceof String s) l.add(StringTag.m_129297_(s));
                    else if (o instanceof Integer x) l.add(IntTag.m_128679_(x));
                    else if (o instanceof Tag t) l.add(t);
                }
                return l;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t; (t = in.readByte()) != Tag.TAG_END; ) {
                    String key = in.readUTF();
                    c.tags.put(key, read(t, in));
                }
                return c;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
