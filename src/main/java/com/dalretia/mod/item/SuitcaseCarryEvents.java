package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Picking up creatures with the dimension portal item; the carrying itself is done by
 * DimensionPortalBlockItem.
 */
@Mod.EventBusSubscriber(modid = "dimension_suitcase", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SuitcaseCarryEvents {
    private SuitcaseCarryEvents() {
    }

    /**
     * Left-clicking a living creature while holding the portal item cancels the attack and, for a
     * living target, hands it to {@link DimensionPortalBlockItem#carry}.
     */
    @SubscribeEvent
    public static void onLeftClickCreature(final AttackEntityEvent event) {
        if (!event.getEntity().m_21205_().m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())) {
            return;
        }
        // A non-living target is left alone: the attack goes ahead as usual.
        if (!(event.getTarget() instanceof LivingEntity target)) return;
        // Cancelled on both sides so no hit lands. Only the server, where the player is a
        // ServerPlayer, carries the creature.
        event.setCanceled(true);
        if (event.getEntity() instanceof ServerPlayer player && target.m_6084_()) {
            DimensionPortalBlockItem.carry(player, target);
        }
    }

}
