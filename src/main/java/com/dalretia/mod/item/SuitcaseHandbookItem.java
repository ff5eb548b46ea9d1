package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.SuitcaseConfig;
import com.dalretia.mod.client.ClientHooks;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

/**
 * The Suitcase Handbook — right click it to read. Given once to each player
 * on first join when the config allows it.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SuitcaseHandbookItem extends Item {

    /** Persistent-data flag so we only hand it out once. */
    private static final String GIVEN = "dimension_suitcase.handbook_given";

    public SuitcaseHandbookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The screen opens only on the client-side call; the server-side call does nothing beyond
        // returning the held stack.
        if (level.f_46443_) {
            // Client-only screen — unsafeRunWhenOn keeps the server from ever loading the class
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> ClientHooks::openHandbook);
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.dimension_suitcase.suitcase_handbook.tooltip")
                .m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    @SubscribeEvent
    public static void onFirstJoin(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // When the config is off the flag is not set either, so turning the option on later still
        // hands the book to players who never got one.
        if (player.m_9236_().f_46443_ || !SuitcaseConfig.giveHandbook()) return;

        CompoundTag root = player.getPersistentData();
        CompoundTag data = root.m_128469_(Player.PERSISTED_NBT_TAG);
        // The flag is set before the book is handed out, and it lives in the persisted part of the
        // player's persistent data, which is carried over on respawn, so the book is given at most
        // once, even if the inventory is full.
        if (root.m_128471_(GIVEN) || data.m_128471_(GIVEN)) return;
        data.m_128379_(GIVEN, true);
        root.m_128365_(Player.PERSISTED_NBT_TAG, data);

        ItemStack book = new ItemStack(DalreTiaMod.SUITCASE_HANDBOOK.get());
        // When the inventory can't take the book, it is dropped instead, so it is never silently
        // lost.
        if (!player.m_150109_().m_36054_(book)) {
            player.m_36176_(book, false);
        }
    }
}
