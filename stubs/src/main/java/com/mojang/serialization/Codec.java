// Stand-in for Mojang libraries: com.mojang.serialization.Codec.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    /** Host-only: decodes a value from JSON; null when it does not fit. */
    default A parse(JsonElement json) {
        return null;
    }

    static Codec<Integer> intRange(int minInclusive, int maxInclusive) {
        return new Codec<>() {
            @Override
            public Integer parse(JsonElement json) {
                if (json == null || !json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) return null;
                int v = json.getAsInt();
                return v >= minInclusive && v <= maxInclusive ? v : null;
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this) {
        };
    }
}
