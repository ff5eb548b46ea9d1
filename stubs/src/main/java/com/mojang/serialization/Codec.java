// Stand-in for Mojang libraries: com.mojang.serialization.Codec.
package com.mojang.serialization;

public interface Codec<A> {
    static Codec<Integer> intRange(int minInclusive, int maxExclusive) {
        return new Codec<>() {
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this) {
        };
    }
}
