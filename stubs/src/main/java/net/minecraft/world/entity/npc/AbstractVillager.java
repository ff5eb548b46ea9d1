// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.npc.AbstractVillager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.Mob;

public class AbstractVillager extends Mob {
}
