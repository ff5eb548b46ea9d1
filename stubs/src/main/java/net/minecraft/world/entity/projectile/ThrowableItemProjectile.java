// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.ThrowableItemProjectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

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

    protected void m_37283_() {
    }

    protected float m_7139_() { return 0.03F; }

    protected void m_5790_(EntityHitResult hit) {
    }

    protected void m_8060_(BlockHitResult hit) {
    }
}
