// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static final VoxelShape FULL = Shapes.m_83048_(0, 0, 0, 1, 1, 1);

    protected final BlockBehaviour.Properties f_60439_;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL;
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    /**
     * Does nothing here; the game's default removes the block entity when a different block
     * replaces this one.
     */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Whether the block can stand at pos; any block can, unless its kind says otherwise. */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** The menu the block opens; none, unless its kind gives one. */
    public MenuProvider m_7246_(BlockState state, Level level, BlockPos pos) {
        return null;
    }

    /** An entity whose box takes in the block. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** Rolls the block's loot table, data/<namespace>/loot_tables/blocks/<path>.json; none for a block without one. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        if (f_60439_.noLootTable) return List.of();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_((Block) this);
        // Only the level's random reaches the roll here; the game passes the builder's parameters,
        // such as tool and state, to the table.
        return LootTable.get(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_())).roll(builder.level().m_213780_());
    }

    public static class Properties {
        MapColor mapColor = MapColor.f_283808_;
        float destroyTime;
        float explosionResistance;
        boolean canOcclude = true;
        boolean requiresCorrectToolForDrops;
        boolean noLootTable;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static BlockBehaviour.Properties m_284310_() {
            return new BlockBehaviour.Properties();
        }

        public BlockBehaviour.Properties m_284180_(MapColor color) {
            this.mapColor = color;
            return this;
        }

        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public BlockBehaviour.Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        public BlockBehaviour.Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        public BlockBehaviour.Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        public BlockBehaviour.Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState m_7160_();

        public Block m_60734_() {
            return f_61112_;
        }

        public boolean m_60713_(Block block) {
            return f_61112_ == block;
        }

        public boolean m_204336_(TagKey<Block> tag) {
            return tag.lists(BuiltInRegistries.f_256975_.m_7981_(f_61112_));
        }

        public boolean m_60795_() {
            // Only one block counts as air here; the game also counts its other air blocks.
            return f_61112_ == Blocks.f_50016_;
        }

        public FluidState m_60819_() {
            return FluidState.of(f_61112_ == Blocks.f_49990_);
        }

        public boolean m_247087_() {
            // Only air and one other block count as replaceable here; the game reads a per-block
            // flag that covers many more, such as lava and short grass.
            return m_60795_() || f_61112_ == Blocks.f_49990_;
        }

        public boolean m_60629_(BlockPlaceContext context) {
            // The placement context is ignored; the game also refuses when the held item is this
            // same block.
            return m_247087_();
        }

        public boolean m_280296_() {
            return !m_247087_();
        }

        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            // Any non-replaceable block is sturdy on every face here; the game tests the block's
            // support shape against the given face.
            return m_280296_();
        }

        public boolean m_60828_(BlockGetter level, BlockPos pos) {
            return m_280296_() && f_61112_.f_60439_.canOcclude;
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) {
            return f_61112_.m_7898_(m_7160_(), level, pos);
        }

        public MapColor m_284242_(BlockGetter level, BlockPos pos) {
            return f_61112_.f_60439_.mapColor;
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return m_247087_() ? Shapes.m_83040_() : f_61112_.m_5940_(m_7160_(), level, pos, null);
        }

        /** Forge's IForgeBlockState: how well the block stands an explosion. */
        public float getExplosionResistance(BlockGetter level, BlockPos pos, Explosion explosion) {
            return m_60734_().f_60439_.explosionResistance;
        }

        public MenuProvider m_60750_(Level level, BlockPos pos) {
            return f_61112_.m_7246_(m_7160_(), level, pos);
        }

        public BlockState m_60717_(Rotation rotation) {
            return f_61112_.m_6843_(m_7160_(), rotation);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        public void m_60682_(Level level, BlockPos pos, Entity entity) {
            f_61112_.m_7892_(m_7160_(), level, pos, entity);
        }
    }
}
