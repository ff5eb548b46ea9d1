package com.dalretia.mod.block;

import com.dalretia.mod.CardReaderMenu;
import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.entity.ComputerSuitcaseBlockEntity;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.island.HouseMood;
import com.dalretia.mod.island.IslandAccess;
import com.dalretia.mod.island.IslandRegistry;
import com.dalretia.mod.item.TabletLinking;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * The computer suitcase: registers itself as its island's computer, takes
 * Reset, Master and software update cards, links tablets, opens its screen,
 * and shows the island's mood and sleep state in its block state.
 */
public class ComputerSuitcaseBlock extends BaseEntityBlock {

  // Mirrors the island's sleep state.
  public static final BooleanProperty ASLEEP = BooleanProperty.m_61465_("asleep");
  // Level 0..4, straight off HouseMood.
  public static final IntegerProperty MOOD = IntegerProperty.m_61631_("mood", 0, 4);

  public ComputerSuitcaseBlock(BlockBehaviour.Properties properties) {
    super(properties);
    m_49959_(m_49966_()
        .m_61124_(BlockStateProperties.f_61372_, Direction.NORTH)
        .m_61124_(BlockStateProperties.f_61446_, false)
        .m_61124_(MOOD, 3)   // corrected by the ticker once the island has an owner
        .m_61124_(ASLEEP, false));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    // These four properties must all be registered here, since the constructor, placement and
    // ticker set them, and setting an unregistered property fails.
    builder.m_61104_(BlockStateProperties.f_61372_, BlockStateProperties.f_61446_, MOOD, ASLEEP);
  }

  @Override
  public BlockState m_5573_(BlockPlaceContext context) {
    return m_49966_()
        .m_61124_(BlockStateProperties.f_61372_, context.m_8125_().m_122424_())
        .m_61124_(BlockStateProperties.f_61446_, false);
  }

  /**
   * Placing a computer on an island registers it as the island's computer,
   * unless another registered computer is still standing and loaded.
   */
  @Override
  public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
    super.m_6807_(state, level, pos, old, moving);
    // The client side and a state change within the same block are skipped, so only a fresh
    // placement can claim the island.
    if (level.m_5776_() || old.m_60713_(this)) return;
    IslandRegistry.Island where = IslandRegistry.at(level, pos);
    if (where == null || level.m_7654_() == null) return;
    // This computer takes over when none is recorded, when this position is already the recorded
    // one, or when the recorded one is unloaded or has no computer block entity. So a computer in
    // an unloaded chunk loses its registration.
    if (where.computer == null || where.computer.equals(pos)
        || !level.m_46749_(where.computer)
        || !(level.m_7702_(where.computer) instanceof ComputerSuitcaseBlockEntity)) {
      IslandRegistry.get(level.m_7654_()).setComputer(where, pos);
    }
  }

  @Override
  public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
    // This runs only on the server and only when the block is replaced by a different block, not
    // on a change of its own state.
    if (!level.m_5776_() && !state.m_60713_(newState.m_60734_()) && level.m_7654_() != null) {
      // a broken computer drops its Reset Card if one was in it, and the island
      // forgets it as its computer
      BlockEntity prior = level.m_7702_(pos);
      if (prior instanceof ComputerSuitcaseBlockEntity pc && pc.hasResetCard()) {
        Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
            pos.m_123343_() + 0.5, new ItemStack(DalreTiaMod.SUITCASE_RESET_CARD.get()));
      }

      IslandRegistry.Island where = IslandRegistry.at(level, pos);
      // Only the registered computer clears the record; breaking a second computer leaves it
      // alone.
      if (where != null && pos.equals(where.computer)) {
        IslandRegistry.get(level.m_7654_()).setComputer(where, null);
      }
    }
    super.m_6810_(state, level, pos, newState, moving);
  }

  /**
   * Handles the held item (Reset Card, Master or software update card, tablet)
   * or opens the computer's screen, after checking the island permission.
   */
  @Override
  public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    // The client reports success without acting; all handling happens on the server.
    if (level.m_5776_()) return InteractionResult.SUCCESS;
    if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
    BlockEntity be = level.m_7702_(pos);
    if (!(be instanceof ComputerSuitcaseBlockEntity pc)) return InteractionResult.CONSUME;
    ItemStack held = player.m_21120_(hand);
    // A tablet needs network permission; anything else needs rule permission.
    IslandRegistry.Island where = IslandRegistry.at(level, pos);
    // The permission check comes before every item branch, so a denied player can neither insert
    // cards nor link a tablet.
    IslandRegistry.Perm need = held.m_150930_(DalreTiaMod.SUITCASE_TABLET.get())
        ? IslandRegistry.Perm.NETWORK : IslandRegistry.Perm.RULES;
    if (!IslandAccess.can(serverPlayer, where, need)) {
      IslandAccess.deny(serverPlayer, where, need);
      return InteractionResult.CONSUME;
    }

    if (held.m_150930_(DalreTiaMod.SUITCASE_RESET_CARD.get())) {
      // Reset Cards also need the owner. A null island is refused here even if the permission
      // check let it through.
      if (where == null || !IslandAccess.isOwner(serverPlayer, where)) {
        serverPlayer.m_213846_(Component.m_237113_(
            "§c[Reset] §7Only the island's owner can put a Reset Card in."));
        return InteractionResult.CONSUME;
      }
      // Only one card fits; the held card is kept.
      if (pc.hasResetCard()) {
        serverPlayer.m_213846_(Component.m_237113_(
            "§c[Reset] §7A Reset Card is in it already. §8Type reset in the console."));
        return InteractionResult.CONSUME;
      }
      pc.setResetCard(true);
      // The card is used up only when f_35937_ is false.
      if (!player.m_150110_().f_35937_) held.m_41774_(1);
      ServerLevel sl = (ServerLevel) level;
      SuitcaseFx.send(sl, SuitcaseFx.CARD, Vec3.m_82512_(pos), 1f);
      serverPlayer.m_213846_(Component.m_237113_(
          "§c[Reset] §7The Reset Card is in. Type §freset §7in the console, then §freset confirm§7."));
      return InteractionResult.CONSUME;
    }
    // Master and software update cards go to the card reader.
    if (held.m_150930_(DalreTiaMod.SUITCASE_MASTER_CARD.get())
        || held.m_150930_(DalreTiaMod.SOFTWARE_UPDATE_CARD.get())) {
      // Master and update cards are read before the lock check, so they work on a locked computer.
      CardReaderMenu.read(serverPlayer, pc, held);
      return InteractionResult.CONSUME;
    }
    // A locked computer says so instead of opening.
    if (!pc.isUnlocked()) {
      player.m_213846_(Component.m_237115_(
          "message.dimension_suitcase.computer_suitcase.locked"));
      return InteractionResult.CONSUME;
    }
    if (held.m_150930_(DalreTiaMod.SUITCASE_TABLET.get())) {
      // Tablets link only to an unlocked computer.
      TabletLinking.begin(serverPlayer, hand, held, pc);
      return InteractionResult.CONSUME;
    }
    level.m_5594_(null, pos, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.8F, 1.1F);
    // The block position goes into the screen-opening data.
    NetworkHooks.openScreen(serverPlayer, pc, b -> b.m_130064_(pos));
    return InteractionResult.CONSUME;
  }

  @Nullable
  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new ComputerSuitcaseBlockEntity(pos, state);
  }

  /**
   * Only server-side computers in the island dimension tick.
   */
  @Nullable
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
      Level level, BlockState state, BlockEntityType<T> type) {
    // The client side and other dimensions get no ticker at all.
    if (level.m_5776_() || !level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) return null;
    return (lvl, pos, st, be) -> {
      // once a second, staggered by position
      if ((lvl.m_46467_() + pos.hashCode()) % 20L != 0) return;
      IslandRegistry.Island where = IslandRegistry.at(lvl, pos);
      if (where == null) return;
      // An island without a registered computer gets this one.
      if (where.computer == null && be instanceof ComputerSuitcaseBlockEntity computer
          && lvl instanceof ServerLevel sl) {
        // Adopting here restores a registration lost when the recorded computer was removed.
        computer.adopt(sl);
      }
      // ownerless islands have no mood to show
      if (where.owner == null) return;
      // HouseMood.level must return 0 to 4, the range of MOOD, or setting the state fails.
      int face = HouseMood.level(where.mood);
      // Any nonzero sleep value counts as asleep.
      boolean asleep = where.sleep != 0;
      // Write only on an actual change.
      if (st.m_61143_(MOOD) != face || st.m_61143_(ASLEEP) != asleep) {
        // Flag 2 sends the new state to clients without notifying neighbours.
        lvl.m_7731_(pos, st.m_61124_(MOOD, face).m_61124_(ASLEEP, asleep), 2);
      }
    };
  }

  @Override
  public RenderShape m_7514_(BlockState state) {
    return RenderShape.MODEL;
  }
}
