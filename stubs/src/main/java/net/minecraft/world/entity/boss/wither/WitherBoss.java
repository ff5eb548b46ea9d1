// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.boss.wither.WitherBoss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Extends Mob, where Minecraft's extends Monster.
 */
public class WitherBoss extends Mob implements Enemy {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }
}
