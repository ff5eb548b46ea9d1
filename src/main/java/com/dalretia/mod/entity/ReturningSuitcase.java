package com.dalretia.mod.entity;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.item.SuitcaseRecall;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

/**
 * A suitcase flying home: a homing projectile that steers toward its target
 * player (tracked by UUID) and hands the suitcase over on arrival. Gravity and
 * collision are off, so it flies straight through terrain with soft steering.
 * If the target is gone, in another dimension, or it flies too long, it tries
 * an automatic recall and otherwise drops the suitcase where it is.
 */
public class ReturningSuitcase extends ThrowableItemProjectile {

    @Nullable private UUID target;
    /**
     * Ticks counted toward GIVE_UP. It also drives cruise speed in steer(), and it is saved so a
     * reload keeps both.
     */
    private int flown;
    /**
     * Set only in arrive(), just before m_146870_. It is not written to the tag.
     */
    private boolean settled;

    /** True once the flight has ended and the suitcase was handed over or dropped. */
    public boolean settled() { return settled; }

    private static final int GIVE_UP = 400; // ~20 s of flight before it gives up

    /** The player it is homing on, if any. */
    @Nullable
    public UUID target() { return target; }

    /**
     * Point it at a different player. Resets the give-up clock so it has a full
     * window to reach them.
     */
    public void retarget(UUID caller) {
        this.target = caller;
        // Zeroing flown also drops cruise speed back to 0.25, so a retargeted suitcase starts slow
        // again.
        this.flown = 0;
    }

    public ReturningSuitcase(EntityType<? extends ReturningSuitcase> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // fly through terrain, never collides
        this.m_20242_(true);
    }

    public ReturningSuitcase(ServerLevel level, Vec3 from, UUID target, ItemStack item) {
        this(ModEntities.RETURNING_SUITCASE.get(), level);
        this.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        this.target = target;
        this.m_37446_(item);
        this.m_20334_(0.0, 0.3, 0.0); // small upward pop before it homes
    }

    @Override
    protected Item m_7881_() {
        return DalreTiaMod.DIMENSION_PORTAL_ITEM.get();
    }

    @Override
    public void m_8119_() {
        this.m_6075_();
        if (this.m_9236_().m_5776_()) {
            Vec3 at = this.m_20182_();
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SuitcaseFxClient.trail(at));
        } else {
            steer();
            // arrive() may have run inside steer(); stop here rather than move an entity that is
            // already m_213877_.
            if (this.m_213877_()) return;
        }
        Vec3 v = this.m_20184_();
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
        this.m_37283_();
    }

    /**
     * Home-seeking flight. Re-reads the target every tick and eases the current
     * velocity toward their chest. Server-side only.
     */
    private void steer() {
        ServerLevel level = (ServerLevel) this.m_9236_();
        ServerPlayer p = target == null ? null
                : level.m_7654_().m_6846_().m_11259_(target);
        // give up if the target is offline, in another dimension, or we've flown too long
        if (p == null || p.m_9236_() != level || ++flown > GIVE_UP) {
            // A target in another dimension is passed as null, so it falls through to auto-recall
            // instead of a cross-dimension hand-over.
            arrive(p != null && p.m_9236_() == level ? p : null);
            return;
        }

        Vec3 to = p.m_20182_().m_82520_(0.0, p.m_20206_() * 0.6, 0.0); // chest-high
        Vec3 d = to.m_82546_(this.m_20182_());
        if (d.m_82556_() < 1.6) {
            arrive(p);
            return;
        }
        // soft steering: cruise speed grows with flight time, capped at 1.5 blocks/tick
        double speed = Math.min(1.5, 0.25 + flown * 0.05);
        // Keeping 0.55 of the old velocity and adding 0.45 × speed toward the target settles at
        // exactly speed on a straight run, since 0.45 / (1 − 0.55) = 1.
        this.m_20256_(this.m_20184_().m_82490_(0.55).m_82549_(d.m_82541_().m_82490_(speed * 0.45)));
        this.f_19812_ = true;
    }

    /** Flight over: hand the suitcase to the player, else try an automatic recall, else drop it. */
    private void arrive(@Nullable ServerPlayer p) {
        // The stack is taken and settled set before m_146870_, so callers checking settled() see
        // the flight as resolved.
        ItemStack s = this.m_7846_().m_41777_();
        settled = true;
        this.m_146870_();
        if (p != null) {
            SuitcaseRecall.hand(p, s); // put it straight in their hands
            Milestones.award(p, Milestones.RECALL_CATCH);
        } else if (!SuitcaseRecall.autoRecall(
                ((ServerLevel) this.m_9236_()).m_7654_(), s,
                (ServerLevel) this.m_9236_(), this.m_20182_(), "flew home")) {
            this.m_19983_(s); // no owner to find - let it fall
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (target != null) tag.m_128362_("Target", target);
        tag.m_128405_("Flown", flown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Target")) target = tag.m_128342_("Target");
        flown = tag.m_128451_("Flown");
    }
}
