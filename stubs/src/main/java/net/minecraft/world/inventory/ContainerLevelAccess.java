// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.ContainerLevelAccess.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    /** No level: what a menu's client copy has. */
    ContainerLevelAccess f_39287_ = new ContainerLevelAccess() {
        @Override
        public <T> Optional<T> m_39299_(BiFunction<Level, BlockPos, T> getter) {
            return Optional.empty();
        }
    };

    <T> Optional<T> m_39299_(BiFunction<Level, BlockPos, T> getter);

    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override
            public <T> Optional<T> m_39299_(BiFunction<Level, BlockPos, T> getter) {
                // Null gives empty; the game's version uses Optional.of, which throws on null.
                return Optional.ofNullable(getter.apply(level, pos));
            }
        };
    }
}
