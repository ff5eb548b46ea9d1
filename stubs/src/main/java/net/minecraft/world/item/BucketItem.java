// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.BucketItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.FillBucketEvent;

/** A bucket of water (the only fluid here), or an empty one when its content is air. */
public class BucketItem extends Item {
    private final Block content;

    public BucketItem(Block content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    /** Forge's: the fluid it holds, water for the water bucket, the empty fluid for the empty one. */
    public Fluid getFluid() {
        return content == Blocks.f_49990_ ? Fluids.f_76193_ : Fluids.f_76191_;
    }

    /**
     * FillBucketEvent first, on the block the player faces (cancelled: nothing happens); then an empty bucket takes
     * up the water it faces, and a full one pours it before the face it faces.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean empty = content == Blocks.f_50016_;
        BlockHitResult hit = m_41435_(level, player, empty ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
        if (MinecraftForge.EVENT_BUS.post(new FillBucketEvent(player, level, hit))) return InteractionResultHolder.m_19100_(stack);
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos at = empty ? hit.m_82425_() : hit.m_82425_().m_121945_(hit.m_82434_());
        if (!level.m_8055_(at).m_60713_(empty ? Blocks.f_49990_ : Blocks.f_50016_)) return InteractionResultHolder.m_19100_(stack);
        level.m_7731_(at, (empty ? Blocks.f_50016_ : content).m_49966_(), 11);
        if (player.m_150110_().f_35937_) return InteractionResultHolder.m_19092_(stack, level.m_5776_());
        ItemStack other = new ItemStack(empty ? Items.f_42447_ : Items.f_42446_);
        stack.m_41774_(1);
        if (stack.m_41619_()) return InteractionResultHolder.m_19092_(other, level.m_5776_());
        if (!player.m_150109_().m_36054_(other)) player.m_36176_(other, false);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
