// Stand-in for Mojang libraries: com.mojang.serialization.codecs.RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record codec: where it is stored and how to read it off the object. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    /** The builder is kept and not run here, so the fields it names are only touched when it is used. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return new Codec<>() {
        };
    }

    public static final class Instance<O> {
        public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            return new P2<>(first, second);
        }
    }

    public static final class P2<O, F1, F2> {
        private final RecordCodecBuilder<O, F1> first;
        private final RecordCodecBuilder<O, F2> second;

        P2(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second) {
            this.first = first;
            this.second = second;
        }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> constructor) {
            return new RecordCodecBuilder<>(null, o -> o);
        }
    }
}
