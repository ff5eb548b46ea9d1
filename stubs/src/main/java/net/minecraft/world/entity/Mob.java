// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Mob.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private boolean noAi;
    @Nullable
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    @Nullable
    public LivingEntity m_5448_() { return target; }

    /** LivingChangeTargetEvent first: cancelled, the mob keeps the target it had. */
    public void m_6710_(@Nullable LivingEntity target) {
        if (!MinecraftForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target))) this.target = target;
    }

    /** A mob without AI does nothing of its own accord; on a server the rest is its own AI step. */
    @Override
    protected void aiStep() {
        if (!noAi && !m_9236_().m_5776_()) serverAiStep();
    }

    /** Host-only: Mob.serverAiStep, the mob's goals; none here. */
    protected void serverAiStep() {
    }
}
