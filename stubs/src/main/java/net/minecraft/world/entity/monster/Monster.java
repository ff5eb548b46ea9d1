// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.monster.Monster.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Its target goal, plainly: a monster with no living target takes the nearest player within 16 blocks. */
    @Override
    protected void serverAiStep() {
        LivingEntity target = m_5448_();
        if (target != null && target.m_6084_()) return;
        Player nearest = null;
        for (Player p : m_9236_().m_6907_()) {
            if (p.m_6084_() && p.m_20280_(this) <= 16 * 16 && (nearest == null || p.m_20280_(this) < nearest.m_20280_(this))) nearest = p;
        }
        if (nearest != null) m_6710_(nearest);
    }
}
