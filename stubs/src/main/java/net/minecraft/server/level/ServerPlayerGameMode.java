// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerPlayerGameMode.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Host-only: a player's clicks as the server handles them, in the game's order: Forge's event
 * first (its cancel, and its deny/allow of the block's and the item's part, honoured), then the
 * block's and the item's own methods. {@link #rightClick()} is what the client sends for one click.
 */
public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Host-only: one right click on what the player faces, each hand in turn, as the client sends it. */
    public InteractionResult rightClick() {
        return rightClick(player.m_9236_().m_45547_(new ClipContext(player.m_146892_(),
                player.m_146892_().m_82549_(player.m_20154_().m_82490_(4.5)), ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player)));
    }

    /** Host-only: one right click on the block hit (null or a miss: the held items only), each hand in turn. */
    public InteractionResult rightClick(BlockHitResult hit) {
        Level level = player.m_9236_();
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (hit != null && hit.m_6662_() == HitResult.Type.BLOCK) {
                InteractionResult r = useItemOn(level, stack, hand, hit);
                if (r.m_19077_() || r == InteractionResult.FAIL) return r;
            }
            if (!stack.m_41619_()) {
                InteractionResult r = useItem(level, stack, hand);
                if (r.m_19077_()) return r;
            }
        }
        return InteractionResult.PASS;
    }

    /** Host-only: one right click on an entity, each hand in turn, as the client sends it. */
    public InteractionResult rightClick(Entity target) {
        for (InteractionHand hand : InteractionHand.values()) {
            InteractionResult r = interact(target, hand);
            if (r.m_19077_()) return r;
            ItemStack stack = player.m_21120_(hand);
            if (!stack.m_41619_()) {
                r = useItem(player.m_9236_(), stack, hand);
                if (r.m_19077_()) return r;
            }
        }
        return InteractionResult.PASS;
    }

    /** Host-only: RightClickItem, then the item's use; the hand takes what the use hands back. */
    public InteractionResult useItem(Level level, ItemStack stack, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> held = stack.m_41720_().m_7203_(level, player, hand);
        ItemStack out = held.m_19095_();
        if (out != stack) player.m_21008_(hand, out);
        if (out.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return held.m_19089_();
    }

    /** Host-only: a right click on a block, as below, the item's part being its useOn as Forge wraps it. */
    public InteractionResult useItemOn(Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        return useItemOn(player, level, stack, hand, hit, context -> useOn(level, stack, context));
    }

    /**
     * Host-only: a right click on a block, as the client and the server each run it for their player: RightClickBlock,
     * then the block's use (skipped when denied, or when the player sneaks with something in hand), then the item's
     * part (skipped when denied).
     */
    public static InteractionResult useItemOn(Player player, Level level, ItemStack stack, InteractionHand hand,
                                              BlockHitResult hit, Function<UseOnContext, InteractionResult> itemPart) {
        PlayerInteractEvent.RightClickBlock event =
                new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit.m_82434_());
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (event.getUseBlock() == Event.Result.ALLOW
                || event.getUseBlock() != Event.Result.DENY && !(player.m_36341_() && holding)) {
            InteractionResult r = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (r.m_19077_()) return r;
        }
        if (event.getUseItem() == Event.Result.ALLOW
                || !stack.m_41619_() && event.getUseItem() != Event.Result.DENY) {
            return itemPart.apply(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }

    /**
     * The item's useOn as Forge wraps it: the blocks it changes are captured, and an
     * EntityPlaceEvent cancelled puts them back and gives the item back as it was.
     */
    private InteractionResult useOn(Level level, ItemStack stack, UseOnContext ctx) {
        int count = stack.m_41613_();
        CompoundTag tag = stack.m_41783_() == null ? null : stack.m_41783_().m_6426_();
        List<Level.Snapshot> changed = new ArrayList<>();
        level.captured = changed;
        InteractionResult r;
        try {
            r = stack.m_41720_().m_6225_(ctx);
        } finally {
            level.captured = null;
        }
        if (!r.m_19077_() || changed.isEmpty()) return r;
        Level.Snapshot first = changed.get(0);
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, first.pos(),
                level.m_8055_(first.pos()), player))) return r;
        for (int i = changed.size() - 1; i >= 0; i--) level.m_7731_(changed.get(i).pos(), changed.get(i).state(), 2);
        stack.m_41764_(count);
        stack.m_41751_(tag);
        if (player.m_21120_(ctx.m_43724_()).m_41619_()) player.m_21008_(ctx.m_43724_(), stack);
        return InteractionResult.FAIL;
    }

    /** Host-only: a left click on an entity: AttackEntityEvent, then the blow. */
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return false;
        return target.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
    }

    /**
     * Host-only: a left click on a block: LeftClickBlock, and unless it is cancelled or denied the
     * block is dug out (at once: digging time is not kept here).
     */
    public boolean leftClickBlock(BlockPos pos, Direction face) {
        PlayerInteractEvent.LeftClickBlock event = new PlayerInteractEvent.LeftClickBlock(player, pos, face);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getResult() == Event.Result.DENY) return false;
        return destroyBlock(pos);
    }

    /**
     * Host-only: the player breaks a block: BreakEvent, then its removal by Level.destroyBlock,
     * which lets its drops fall unless the player is in creative.
     */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        return level.m_46961_(pos, !player.m_7500_());
    }

    /**
     * Host-only: EntityInteractSpecific, then EntityInteract, then the entity's interact, then the
     * held item's interactLivingEntity.
     */
    public InteractionResult interact(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteractSpecific at = new PlayerInteractEvent.EntityInteractSpecific(player, hand, target);
        if (MinecraftForge.EVENT_BUS.post(at)) return at.getCancellationResult();
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResult r = target.m_6096_(player, hand);
        if (r.m_19077_()) return r;
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_41619_() && target instanceof LivingEntity living) {
            return stack.m_41720_().m_6880_(stack, player, living, hand);
        }
        return InteractionResult.PASS;
    }
}
