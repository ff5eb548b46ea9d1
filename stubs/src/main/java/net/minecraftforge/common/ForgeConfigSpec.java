// Stand-in for Forge 1.20.1: net.minecraftforge.common.ForgeConfigSpec.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryCommentedFormat;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A config layout: a tree of ValueSpecs (getSpec) and the matching tree of ConfigValues (getValues). The
 * values live in a night-config CommentedConfig, holding the defaults until the host hands in a loaded
 * one through setConfig (e.g. a CommentedFileConfig for a TOML file, which save() then writes).
 */
public class ForgeConfigSpec {
    private final Config spec;
    private final Config values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig childConfig;

    private ForgeConfigSpec(Config spec, Config values, Map<List<String>, String> levelComments) {
        this.spec = spec;
        this.values = values;
        this.levelComments = levelComments;
        // Unlike Forge, where a spec has no config until its mod config is loaded, this stub
        // starts at once with an in-memory config filled with the defaults.
        setConfig(CommentedConfig.of(LinkedHashMap::new, InMemoryCommentedFormat.withUniversalSupport()));
    }

    public UnmodifiableConfig getSpec() {
        return spec;
    }

    public UnmodifiableConfig getValues() {
        return values;
    }

    /** Uses the given config as the data store, filling in missing or invalid values with their defaults. */
    public void setConfig(CommentedConfig config) {
        this.childConfig = config;
        correct(spec, new ArrayList<>(), config);
        levelComments.forEach(config::setComment);
    }

    public CommentedConfig getConfig() {
        return childConfig;
    }

    private static void correct(UnmodifiableConfig specs, List<String> path, CommentedConfig config) {
        for (Map.Entry<String, Object> e : specs.valueMap().entrySet()) {
            List<String> key = new ArrayList<>(path);
            key.add(e.getKey());
            if (e.getValue() instanceof UnmodifiableConfig sub) {
                correct(sub, key, config);
            } else if (e.getValue() instanceof ValueSpec vs) {
                Object current = config.get(key);
                // A value that fails its check is always reset to its default here, whereas Forge
                // clamps an out-of-range number to the nearest bound.
                if (!vs.test(current)) config.set(key, vs.getDefault());
                if (vs.getComment() != null) config.setComment(key, vs.getComment());
            }
        }
    }

    public void save() {
        if (childConfig instanceof FileConfig file) file.save();
    }

    public static class Builder {
        private final Config spec = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
        private final Config values = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> defined = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            this.comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (comment != null) levelComments.put(new ArrayList<>(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(path, defaultValue, o -> o != null && defaultValue.getClass().isInstance(o));
        }

        private <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(fullPath(path), () -> defaultValue), defaultValue, null, validator);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), () -> defaultValue), defaultValue, null,
                    o -> o instanceof Boolean);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            return add(new IntValue(fullPath(path), () -> defaultValue), defaultValue, range, range::test);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            return add(new DoubleValue(fullPath(path), () -> defaultValue), defaultValue, range, range::test);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                       Predicate<Object> elementValidator) {
            return this.<List<? extends T>>define(path, defaultValue,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        private <V extends ConfigValue<?>> V add(V value, Object defaultValue, Range<?> range, Predicate<Object> validator) {
            spec.set(value.path, new ValueSpec(defaultValue, comment, range, validator));
            values.set(value.path, value);
            defined.add(value);
            comment = null;
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> out = new ArrayList<>(currentPath);
            out.addAll(split(path));
            return out;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec built = new ForgeConfigSpec(spec, values, levelComments);
            for (ConfigValue<?> v : defined) v.spec = built;
            return built;
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final Class<? extends V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        public boolean test(Object o) {
            if (!clazz.isInstance(o)) return false;
            V v = clazz.cast(o);
            return v.compareTo(min) >= 0 && v.compareTo(max) <= 0;
        }
    }

    public static class ValueSpec {
        private final Object defaultValue;
        private final String comment;
        private final Range<?> range;
        private final Predicate<Object> validator;

        private ValueSpec(Object defaultValue, String comment, Range<?> range, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.range = range;
            this.validator = validator;
        }

        public String getComment() {
            return comment;
        }

        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() {
            return (Range<V>) range;
        }

        public Object getDefault() {
            return defaultValue;
        }

        public boolean test(Object value) {
            return validator.test(value);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
        }

        @Override
        public T get() {
            // Before build() links the spec this returns the default, whereas Forge fails; unlike
            // Forge it also caches nothing and reads the config on every call.
            if (spec == null) return defaultSupplier.get();
            Object raw = spec.childConfig.get(path);
            return raw == null ? defaultSupplier.get() : convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            // Before build() the value is silently dropped here, whereas Forge refuses the call.
            if (spec != null) spec.childConfig.set(path, value);
        }

        public void save() {
            if (spec != null) spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier) {
            super(path, defaultSupplier);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> defaultSupplier) {
            super(path, defaultSupplier);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> defaultSupplier) {
            super(path, defaultSupplier);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
