// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.FishingRodItem.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) {
        super(properties);
    }

    /** Casts the hook onto the block the player faces; used again while the hook is out, reels it in. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.m_5776_()) {
            if (player.fishing != null) player.fishing.retrieve();
            else level.m_7967_(new FishingHook(player, level, m_41435_(level, player, ClipContext.Fluid.ANY).m_82425_()));
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
