// Stand-in for Mojang libraries: com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public abstract class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    protected MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** Host-only: decodes this field out of a JSON object; null when missing or unfit. */
    public A decode(JsonObject object) {
        return object == null ? null : codec.parse(object.get(name));
    }
}
