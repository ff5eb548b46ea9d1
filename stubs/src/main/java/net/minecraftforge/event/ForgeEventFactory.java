// Stand-in for Forge 1.20.1: net.minecraftforge.event.ForgeEventFactory.
package net.minecraftforge.event;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.eventbus.api.Event;

public class ForgeEventFactory {
    /** Whether a mob may change the world: EntityMobGriefingEvent decides; its DEFAULT leaves it to the mobGriefing rule. */
    public static boolean getMobGriefingEvent(Level level, @Nullable Entity entity) {
        boolean rule = level.m_46469_().m_46170_(GameRules.f_46132_).m_46223_();
        if (entity == null) return rule;
        EntityMobGriefingEvent event = new EntityMobGriefingEvent(entity);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DEFAULT ? rule : event.getResult() == Event.Result.ALLOW;
    }
}
