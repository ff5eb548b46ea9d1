package com.dalretia.mod.client;

import com.dalretia.mod.item.SuitcaseCompassItem;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The suitcase compass's needle angle, as a fraction of a full turn, with a damped
 * wobble for the local player and a drifting needle when there is no target.
 */
public class SuitcaseCompassAngle implements ClampedItemPropertyFunction {

    /** Damped needle rotation, updated at most once per game tick. */
    private static final class Wobble {
        double rotation;
        double delta;
        long lastUpdateTick;

        boolean shouldUpdate(long currentTick) {
            if (this.lastUpdateTick == currentTick) {
                return false;
            } else {
                this.lastUpdateTick = currentTick;
                return true;
            }
        }

        void update(double angle) {
            double diff = Mth.m_14109_(angle - this.rotation + 0.5, 1.0) - 0.5;
            this.delta += diff * 0.1;
            this.delta *= 0.8;
            this.rotation = Mth.m_14109_(this.rotation + this.delta, 1.0);
        }
    }

    /** Smooths the needle for the local player. */
    private final Wobble toTarget = new Wobble();
    /** Smooths the spin-in-place fallback used when there's no target at all. */
    private final Wobble adrift = new Wobble();

    @Override
    public float m_142187_(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity holderIn, int seed) {
        Entity holder = holderIn != null ? holderIn : stack.m_41609_();

        if (holder == null) {
            return 0.0F;
        }

        if (level == null && holder.m_9236_() instanceof ClientLevel clvl) {
            level = clvl;
        }

        if (level == null) {
            return 0.0F;
        }

        long gameTime = level.m_46467_();

        // No target: drift around a direction that stays stable per instance.
        if (!SuitcaseCompassItem.hasTarget(stack, level)) {
            if (this.adrift.shouldUpdate(gameTime)) {
                this.adrift.update(Math.random());
            }

            float f = (float) (this.adrift.rotation
                    + (float) this.hashCode() / 2.1474836E9F);
            return Mth.m_14091_(f, 1.0F);
        }

        // Bearing to the target as a fraction of a full turn.
        double bearing = bearingTo(holder, SuitcaseCompassItem.targetX(stack), SuitcaseCompassItem.targetZ(stack));
        double facing = holderFacing(holder);

        boolean ownPlayer = holder instanceof Player pl && pl.m_7578_();
        double result;

        if (ownPlayer) {
            // Local player: the needle is smoothed toward its new angle.
            if (this.toTarget.shouldUpdate(gameTime)) {
                this.toTarget.update(0.5 - (facing - 0.25));
            }
            result = bearing + this.toTarget.rotation;
        } else {
            // Other holders and item frames: no smoothing.
            result = 0.5 - (facing - 0.25 - bearing);
        }

        return Mth.m_14091_((float) result, 1.0F);
    }

    // -------------------------------------------------------------------------

    /**
     * Bearing from {@code holder}'s current position to {@code (targetX, targetZ)},
     * as a fraction of a full turn.
     */
    private static double bearingTo(Entity holder, double targetX, double targetZ) {
        double dx = targetX - holder.m_20185_();
        double dz = targetZ - holder.m_20189_();
        return Math.atan2(dz, dx) / (Math.PI * 2);
    }

    /**
     * The holder's facing in [0, 1). Item frames use their direction's 2D data value.
     */
    private static double holderFacing(Entity holder) {
        if (holder instanceof ItemFrame frame) {
            Direction direction = frame.m_6350_();
            return Mth.m_14109_(direction.m_122416_() / 4.0 + 0.5, 1.0);
        }

        boolean ownPlayer = holder instanceof Player pl && pl.m_7578_();

        // Head rotation for other living holders, the entity's own yaw otherwise.
        double degrees = !ownPlayer && holder instanceof LivingEntity le ? le.f_20885_ : holder.m_146908_();
        return Mth.m_14109_(degrees / 360.0, 1.0);
    }
}
