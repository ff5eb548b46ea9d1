// Stand-in for Minecraft 1.20.1: net.minecraft.core.Holder.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    boolean m_203565_(ResourceKey<T> key);

    boolean m_203656_(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() {
            return key;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        @Override
        public boolean m_203565_(ResourceKey<T> other) {
            return key.equals(other);
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            // Asks the tag by id here, where the game checks the tags bound to this holder.
            return tag.lists(key.m_135782_());
        }
    }
}
