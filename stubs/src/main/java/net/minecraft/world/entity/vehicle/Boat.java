// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.vehicle.Boat.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }

    /** A right click that is not a sneak's gets the player in. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (player.m_36341_() || m_9236_().m_5776_()) return InteractionResult.PASS;
        return player.startRiding(this) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }
}
