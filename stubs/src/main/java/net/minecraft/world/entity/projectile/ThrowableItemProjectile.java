// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.ThrowableItemProjectile.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableItemProjectile extends Entity {
    private ItemStack item;
    private Entity owner;

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        this.owner = shooter;
        this.m_6034_(shooter.m_20185_(), shooter.m_20186_() + shooter.m_20206_() * 0.85F - 0.1F, shooter.m_20189_());
    }

    protected abstract Item m_7881_();

    public ItemStack m_7846_() {
        return item == null ? new ItemStack(m_7881_()) : item;
    }

    public void m_37446_(ItemStack stack) {
        this.item = stack.m_255036_(1);
    }

    public Entity m_19749_() { return owner; }

    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        double xr = Math.toRadians(xRot), yr = Math.toRadians(yRot);
        this.m_20334_(-Math.sin(yr) * Math.cos(xr) * velocity,
                -Math.sin(Math.toRadians(xRot + zRot)) * velocity,
                Math.cos(yr) * Math.cos(xr) * velocity);
    }

    /**
     * Flight: a living entity (not its thrower) whose box the move of this tick crosses before
     * any block is hit, and the flight goes on with the motion the hit leaves; else the block it
     * runs into is hit (and the flight goes on only if the hit left it in the world); then it
     * moves, slows by drag and falls by its gravity.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_(), v = m_20184_();
        if (!f_19794_ && !m_9236_().m_5776_()) {
            BlockHitResult hit = m_9236_().m_45547_(new ClipContext(from, from.m_82549_(v), ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this));
            Entity struck = struck(from, hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82450_() : from.m_82549_(v));
            if (struck != null) {
                m_5790_(new EntityHitResult(struck));
                if (m_213877_()) return;
                v = m_20184_();
            } else if (hit.m_6662_() == HitResult.Type.BLOCK) {
                m_8060_(hit);
                if (m_213877_()) return;
                m_146884_(hit.m_82450_());
                m_20256_(Vec3.f_82478_);
                return;
            }
        }
        m_6034_(from.f_82479_ + v.f_82479_, from.f_82480_ + v.f_82480_, from.f_82481_ + v.f_82481_);
        m_20256_(v.m_82490_(0.99).m_82520_(0.0, -m_7139_(), 0.0));
    }

    /** The nearest living entity but the thrower whose box, grown by 0.3, the path from a to b meets. */
    private Entity struck(Vec3 a, Vec3 b) {
        Entity first = null;
        double nearest = Double.MAX_VALUE;
        for (Entity e : ((ServerLevel) m_9236_()).m_8583_()) {
            if (e == owner || !(e instanceof LivingEntity) || !e.m_6084_()) continue;
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(a, b);
            if (at.isPresent() && a.m_82554_(at.get()) < nearest) {
                first = e;
                nearest = a.m_82554_(at.get());
            }
        }
        return first;
    }

    protected void m_37283_() {
    }

    protected float m_7139_() { return 0.03F; }

    protected void m_5790_(EntityHitResult hit) {
    }

    protected void m_8060_(BlockHitResult hit) {
    }
}
