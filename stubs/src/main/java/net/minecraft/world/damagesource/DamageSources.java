// Stand-in for Minecraft 1.20.1: net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269075_(Player attacker) {
        return new DamageSource(DamageTypes.f_268464_, attacker, attacker);
    }

    /** Host-only: DamageSources.fall. */
    public DamageSource fall() {
        return new DamageSource(DamageTypes.FALL, null, null);
    }

    /** Host-only: DamageSources.explosion, caused by the entity that set it off (or none). */
    public DamageSource explosion(Entity source) {
        return new DamageSource(DamageTypes.EXPLOSION, source, source);
    }

    public DamageSource m_269390_(Entity projectile, Entity thrower) {
        return new DamageSource(DamageTypes.f_268739_, projectile, thrower);
    }
}
