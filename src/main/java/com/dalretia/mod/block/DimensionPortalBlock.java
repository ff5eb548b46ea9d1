/*
 * Defines the suitcase block, whose state holds lid OPEN, FACING, a LOST flag and a COLOR, and
 * whose block entity ties it to an island in IslandRegistry. Outline shapes for every horizontal
 * facing are built once, at class load, from the north-facing boxes. Placing a bound case records
 * its position as the island's anchor, and removing that anchored case clears it. On the server,
 * use of the case runs in a fixed order: sneak, stale case, lost flag, tablet, unbound case,
 * closed lid, then teleport. Each stage may end the interaction early. Breaking the case always
 * yields one item built from its block entity.
 */
package com.dalretia.mod.block;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.block.entity.ModBlockEntities;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.event.SuitcaseEvents;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandClaims;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.SuitcaseTabletItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The suitcase block. Using a closed case opens its lid (with permission); using an
 * open case sends the player to the case's island.
 */
public class DimensionPortalBlock extends Block implements EntityBlock {
    /**
     * Key of the island dimension. It is used to refuse travel from inside that dimension and to
     * look the dimension up on the server.
     */
    public static final ResourceKey<Level> ISLAND_DIM = ResourceKey.m_135785_(Registries.f_256858_,
        new ResourceLocation("dimension_suitcase", "island_dim"));

    public static final BooleanProperty OPEN = BlockStateProperties.f_61446_;
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * A custom flag. While it is set on a closed case, that case gives off sound and particles,
     * and any use of the case clears it.
     */
    public static final BooleanProperty LOST = BooleanProperty.m_61465_("lost");
    /** cosmetic dye of the case */
    public static final EnumProperty<SuitcaseColor> COLOR = EnumProperty.m_61587_("color", SuitcaseColor.class);


    public static final double DEFAULT_ARRIVE_X = 38.5, DEFAULT_ARRIVE_Y = 106D, DEFAULT_ARRIVE_Z = 18.5;
    /** arrival point, read from the config */
    public static double arriveX() { return SuitcaseConfig.arriveX(); }
    public static double arriveY() { return SuitcaseConfig.arriveY(); }
    public static double arriveZ() { return SuitcaseConfig.arriveZ(); }

    // Shapes of a NORTH-facing case; the other facings are rotated from these.
    private static final VoxelShape SHUT_N = Block.m_49796_(1,0,1.2,  15,4.5,13.05);
    private static final VoxelShape SHELL_N = Block.m_49796_(1,0,1.2,  15,3.2,13.05);
    /**
     * The lid standing upright at the back edge of the case, from z 12.77 to 16 and up to height
     * 12.56, in sixteenths of a block.
     */
    private static final VoxelShape LID_N = Block.m_49796_(1,2.66,12.77,  15,12.56,16);

    /**
     * An open case is the lower shell joined with the raised lid. A shut case is the single,
     * taller SHUT_N box.
     */
    private static final VoxelShape OPEN_N = Shapes.m_83110_(SHELL_N,LID_N);

    /** Computes each rotation from the NORTH shape. */
    private static Map<Direction, VoxelShape> turned(VoxelShape northShape) {
        // EnumMap keyed by facing. Only the four horizontal facings are filled in.
        Map<Direction, VoxelShape> shapesByFacing = new EnumMap<>(Direction.class);
        shapesByFacing.put(Direction.NORTH, northShape);
        shapesByFacing.put(Direction.EAST, spin(northShape, 90));
        shapesByFacing.put(Direction.SOUTH, spin(northShape, 180));
        shapesByFacing.put(Direction.WEST, spin(northShape, 270));
        return shapesByFacing;
    }

    /** Rotates every box of the shape by 90° per step about the block center. */
    private static VoxelShape spin(VoxelShape northShape, int degrees) {
        // A one-slot array lets the lambda below replace the accumulated union, which starts
        // empty.
        VoxelShape[] rotated = { Shapes.m_83040_() };
        northShape.m_83286_((x1, y1, z1, x2, y2, z2) -> {
            double ax1 = x1, az1 = z1, ax2 = x2, az2 = z2;
            // Integer division sets the number of quarter turns, so 90 gives 1 and 270 gives 3. A
            // value such as 45 would give 0 turns.
            for (int i = 0; i < degrees / 90; i++) {
                // Each quarter turn maps a box (x1,z1)-(x2,z2) to (1-z2, x1)-(1-z1, x2) in block
                // units. For example, SHUT_N spans x 0.0625–0.9375 and z 0.075–0.8156. One turn
                // moves it to x 0.1844–0.925 and z 0.0625–0.9375. Heights are unchanged.
                double n1 = 1 - az2, n2 = ax1, n3 = 1 - az1, n4 = ax2;
                ax1 = n1; az1 = n2; ax2 = n3; az2 = n4;
            }
            rotated[0] = Shapes.m_83110_(rotated[0], Shapes.m_83048_(ax1, y1, az1, ax2, y2, az2));
        });
        return rotated[0];
    }

    /**
     * Static fields initialise in order, so these maps must stay below the shape fields they read.
     * Placed above them, they would be given null shapes.
     */
    private static final Map<Direction, VoxelShape> SHUT_BY_FACING = turned(SHUT_N);
    private static final Map<Direction, VoxelShape> OPEN_BY_FACING = turned(OPEN_N);


    public DimensionPortalBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state has OPEN true. Placement below overrides it to false.
        m_49959_(this.f_49792_.m_61090_()
            .m_61124_(OPEN, true).m_61124_(FACING, Direction.NORTH).m_61124_(LOST, false)
            .m_61124_(COLOR, SuitcaseColor.VIOLET));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // Every property used with setValue in this class must be registered here. Otherwise
        // reading or setting it on a state fails.
        b.m_61104_(OPEN, FACING, LOST, COLOR);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Fires only for a lost, closed case, and then on about one call in three. The pitch
        // varies between 0.55 and 0.85.
        if (state.m_61143_(LOST) && !state.m_61143_(OPEN) && random.m_188503_(3) == 0) {
            level.m_7785_(pos.m_123341_() + .5, pos.m_123342_() + .5, pos.m_123343_() + .5,
                SoundEvents.f_144243_, SoundSource.BLOCKS, 1.6f, 0.55f + random.m_188501_() * 0.3f, false);
            level.m_7106_(ParticleTypes.f_123810_, pos.m_123341_() + .5, pos.m_123342_() + .7, pos.m_123343_() + .5, 0, 0.02, 0);
        }
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // The case faces back toward the placing player, starts shut, and takes its dye from the
        // item's tag.
        return m_49966_()
            .m_61124_(FACING, ctx.m_8125_().m_122424_())
            .m_61124_(OPEN, false)
            .m_61124_(COLOR, SuitcaseColor.of(ctx.m_43722_()));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The lid state chooses the shape set and the facing chooses the shape. North is the
        // fallback for any facing missing from the map.
        Map<Direction, VoxelShape> shapeGroup = state.m_61143_(OPEN) ? OPEN_BY_FACING : SHUT_BY_FACING;
        VoxelShape shape = shapeGroup.get(state.m_61143_(FACING));
        return shape != null ? shape : shapeGroup.get(Direction.NORTH);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation the mirror gives for the current facing, so FACING
        // is the only property that changes.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SuitcaseBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker exists only on the server and only for the suitcase block entity type. The
        // cast in the lambda relies on this type check.
        if (!level.m_5776_() && type == ModBlockEntities.SUITCASE.get()) {
            return (l, p, s, be) -> SuitcaseBlockEntity.serverTick(l, p, s, (SuitcaseBlockEntity) be);
        }
        return null;
    }

    @Nullable
    public static SuitcaseBlockEntity entity(Level level, BlockPos pos) {
        // Returns null when the position holds no block entity or one of another type. Every
        // caller here checks for null.
        return level.m_7702_(pos) instanceof SuitcaseBlockEntity be ? be : null;
    }

    /** Always drops exactly one suitcase item built from the block entity, whatever the state. */
    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // If the block entity is missing from the loot context, asItem receives null instead of a
        // suitcase entity.
        BlockEntity be = builder.m_287159_(LootContextParams.f_81462_);
        List<ItemStack> drops = new ArrayList<>();
        drops.add(SuitcaseBlockEntity.asItem(be instanceof SuitcaseBlockEntity s ? s : null));
        return drops;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity by, ItemStack stack) {
        super.m_6402_(level, pos, state, by, stack);
        // Only the server plays the placement effect and records the anchor. A case without an
        // island leaves the registry untouched.
        if (level instanceof ServerLevel serverLevel) {
            SuitcaseFx.send(serverLevel, SuitcaseFx.PLACE, Vec3.m_82539_( pos), 1F);
            SuitcaseBlockEntity be = entity(level, pos);
            IslandRegistry.Island island = be == null ? null : be.island();
            if (island != null) IslandRegistry.get(serverLevel.m_7654_()).setAnchor(island, level.m_46472_(), pos);
        }
    }

    /** Forgets the island's anchor when the anchored case leaves this block. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // This runs only when the block is replaced by a different block, not when the lid or the
        // LOST flag changes. The block entity is read before the super call, because that call may
        // remove it.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel serverLevel) {
            SuitcaseBlockEntity be = entity(level, pos);
            IslandRegistry.Island island = be == null ? null : be.island();
            // The anchor is cleared only if it names this exact position and dimension. An anchor
            // already moved to another case stays as it is.
            if (island != null && pos.equals(island.anchorPos) && level.m_46472_().equals(island.anchorDim)) {
                IslandRegistry.get(serverLevel.m_7654_()).setAnchor(island, null, null);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    /** Flips the lid; opening starts the auto-close countdown, closing stops it. */
    public static boolean toggleLid(ServerLevel level, BlockPos pos, BlockState state) {
        boolean nowOpen = !state.m_61143_(OPEN);
        // Flag 3 updates neighbours and sends the new state to clients.
        level.m_7731_(pos, state.m_61124_(OPEN, nowOpen), 3);
        SuitcaseFx.send(level, nowOpen ? SuitcaseFx.LID_OPEN : SuitcaseFx.LID_CLOSE, Vec3.m_82539_( pos), 1F);
        SuitcaseBlockEntity be = entity(level, pos);
        if (be != null) {
            if (nowOpen) {
                IslandRegistry.Island island = be.island();
                // The island's own auto-close time comes first. The config value is used only when
                // the case has no island.
                be.startCountdown(island != null ? island.autoClose() : SuitcaseConfig.autoCloseSeconds());
            } else {
                be.stopCountdown();
            }
        }
        return nowOpen;
    }

    /** Removes the case and gives its item to the player, claiming the island if it is unclaimed. */
    public static void pickUp(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // The item is built before the block is removed, so that it is built from the live block
        // entity.
        ItemStack stack = SuitcaseBlockEntity.asItem(entity(level, pos));
        level.m_7471_(pos, false);
        IslandClaims.claimIfUnclaimed(player, stack);
        // If the inventory cannot take the item, it is dropped at the player instead.
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
        SuitcaseFx.send(level, SuitcaseFx.PICKUP, Vec3.m_82539_( pos), 1F);
    }


    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success. All effects and state changes happen on the server.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;

        // sneaking does nothing here
        if (player.m_36341_()) return InteractionResult.CONSUME;

        // a stale case (its island has a newer one) crumbles
        SuitcaseBlockEntity old = entity(level, pos);
        // A stale case is destroyed without drops, before the lost flag or permissions are
        // checked.
        if (old != null && old.stale()) {
            level.m_46961_(pos, false);
            sp.m_5661_(Component.m_237113_("§d[Suitcase] §7This old suitcase crumbles to dust: its island has a new one."), true);
            return InteractionResult.CONSUME;
        }

        // using a lost case clears its lost flag
        if (state.m_61143_(LOST)) {
            // The local state is updated as well. Without that, a later toggleLid would write the
            // old state and bring LOST back.
            state = state.m_61124_(LOST, false);
            level.m_7731_(pos, state, 3);
        }

        // a held tablet opens its terminal instead of anything else
        ItemStack stack = player.m_21120_(hand);
        // A held tablet stops any lid or travel handling. A terminal that fails to open still
        // consumes the use.
        if (stack.m_150930_(DalreTiaMod.SUITCASE_TABLET.get())) {
            boolean opened = SuitcaseTabletItem.openTerminalFor(sp, stack);
            return opened ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
        }

        SuitcaseBlockEntity be = entity(level, pos);
        IslandRegistry.Island island = be == null ? null : be.island();
        // A case with no bound island plays the locked effect and shows the unclaimed message,
        // whatever state its lid is in.
        if (island == null) {
            // no island bound to this case
            SuitcaseFx.send(serverLevel, SuitcaseFx.LOCKED, Vec3.m_82539_( pos), 1F);
            sp.m_5661_(Component.m_237115_("message.dimension_suitcase.suitcase.unclaimed"), true);
            return InteractionResult.CONSUME;
        }
        // A closed case only ever opens here. Travel needs a second use once the lid is open.
        if (!state.m_61143_(OPEN)) {
            // closed: open the lid if the player has suitcase permission on the island
            if (!IslandAccess.can(sp, island, IslandRegistry.Perm.SUITCASE)) {
                SuitcaseFx.send(serverLevel, SuitcaseFx.LOCKED, Vec3.m_82539_( pos), 1F);
                IslandAccess.deny(sp, island, IslandRegistry.Perm.SUITCASE);
                return InteractionResult.CONSUME;
            }
            toggleLid(serverLevel, pos, state);
            return InteractionResult.SUCCESS;
        }
        // A case used inside the island dimension never teleports.
        if (level.m_46472_().equals( ISLAND_DIM)) {
            sp.m_5661_(Component.m_237115_("message.dimension_suitcase.suitcase.on_island"), true);
            return InteractionResult.FAIL;
        }
        // The lookup gives null when the server has no level for that key.
        ServerLevel islandDim = serverLevel.m_7654_().m_129880_(ISLAND_DIM);
        if (islandDim == null) {
            player.m_213846_(Component.m_237113_("§c✗ Island dimension not found!"));
            return InteractionResult.FAIL;
        }
        // remember where this case is and which dimension the player came from
        IslandRegistry.get(serverLevel.m_7654_()).setAnchor(island, serverLevel.m_46472_(), pos);
        // The source dimension id is saved in the player's persistent data, keyed by name, before
        // the move.
        sp.getPersistentData().m_128359_("dimension_suitcase.portalSrcDim", serverLevel.m_46472_().m_135782_().toString());
        SuitcaseFx.send(serverLevel, SuitcaseFx.ENTER, Vec3.m_82539_( pos), 1F);
        SuitcaseEvents.enterIsland(sp, islandDim, island);
        // This effect is sent after enterIsland, so it plays at the player's position on arrival.
        SuitcaseFx.sendTo(sp, SuitcaseFx.ARRIVE, sp.m_20182_(), 1F);
        SuitcaseEvents.grantExitDoorIfFirst(sp, islandDim, island);
        return InteractionResult.SUCCESS;
    }

}
