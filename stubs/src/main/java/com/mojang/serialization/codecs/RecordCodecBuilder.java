// Stand-in for Mojang libraries: com.mojang.serialization.codecs.RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record codec, or the whole record: how to read it out of JSON. */
public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> decoder;

    /** Encoding is not needed here, so only the field's decoder is kept. */
    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.decoder = field::decode;
    }

    private RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    /** The builder runs at the first decode, so the fields it names are only touched when it is used. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return new Codec<>() {
            private RecordCodecBuilder<O, O> built;

            @Override
            public O parse(JsonElement json) {
                if (json == null || !json.isJsonObject()) return null;
                if (built == null) built = builder.apply(new Instance<>());
                return built.decoder.apply(json.getAsJsonObject());
            }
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
            return new RecordCodecBuilder<>(json -> {
                F1 a = first.decoder.apply(json);
                F2 b = second.decoder.apply(json);
                return a == null || b == null ? null : constructor.apply(a, b);
            });
        }
    }
}
