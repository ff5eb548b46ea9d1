// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BlockEntityType.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import javax.annotation.Nullable;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /**
     * Built without registering, unlike Minecraft, which registers each type under its id.
     */
    public static final BlockEntityType<ChestBlockEntity> f_58918_ =
            BlockEntityType.Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_).m_58966_(null);
    public static final BlockEntityType<FurnaceBlockEntity> f_58917_ =
            BlockEntityType.Builder.m_155273_(FurnaceBlockEntity::new, Blocks.f_50094_).m_58966_(null);
    public static final BlockEntityType<SmokerBlockEntity> f_58943_ =
            BlockEntityType.Builder.m_155273_(SmokerBlockEntity::new, Blocks.f_50619_).m_58966_(null);
    /** Host-only: the barrel's type (the mod never names it). */
    public static final BlockEntityType<BarrelBlockEntity> BARREL =
            BlockEntityType.Builder.m_155273_(BarrelBlockEntity::new, Blocks.f_50618_).m_58966_(null);

    private final BlockEntityType.BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    /**
     * dataType is dropped here; Minecraft stores it.
     */
    public BlockEntityType(BlockEntityType.BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Type<?> dataType) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType.BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntityType.BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> BlockEntityType.Builder<T> m_155273_(
                BlockEntityType.BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            // Set.of throws on a repeated block; Minecraft's immutable-set copy drops repeats.
            return new BlockEntityType.Builder<>(factory, Set.of(validBlocks));
        }

        public BlockEntityType<T> m_58966_(@Nullable Type<?> dataType) {
            return new BlockEntityType<>(factory, validBlocks, dataType);
        }
    }
}
