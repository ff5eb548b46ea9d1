// Stand-in for Forge 1.20.1: net.minecraftforge.common.util.LazyOptional.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    /**
     * Unlike Forge, this resolves the supplier with no locking, and nothing here can invalidate
     * the value.
     */
    private T getValue() {
        if (supplier != null) {
            value = supplier.get();
            supplier = null;
        }
        return value;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }

    public boolean isPresent() {
        return getValue() != null;
    }

    public T orElse(T other) {
        T v = getValue();
        return v != null ? v : other;
    }
}
