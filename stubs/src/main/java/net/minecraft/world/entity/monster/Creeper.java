// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.monster.Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /** Swells while its target is within 3 blocks and shrinks back otherwise; fully swollen (30 ticks) it explodes. */
    @Override
    protected void serverAiStep() {
        super.serverAiStep();
        LivingEntity target = m_5448_();
        swell = Math.max(0, swell + (target != null && target.m_6084_() && m_20280_(target) < 9 ? 1 : -1));
        if (swell < 30) return;
        m_9236_().explode(this, m_20185_(), m_20186_(), m_20189_(), 3.0F);
        m_146870_();
    }
}
