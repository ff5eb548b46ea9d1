// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.context.BlockPlaceContext.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, itemStack, hitResult);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack,
                                BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        // A null level counts as not replaceable here, where the game's class would fail on it.
        boolean replaceClicked = level != null && level.m_8055_(hitResult.m_82425_()).m_60629_(this);
        this.relativePos = replaceClicked ? hitResult.m_82425_() : hitResult.m_82425_().m_121945_(hitResult.m_82434_());
    }

    /** The position the block goes to: the clicked block when it can be replaced, else next to it on the clicked face. */
    @Override
    public BlockPos m_8083_() {
        return relativePos;
    }
}
