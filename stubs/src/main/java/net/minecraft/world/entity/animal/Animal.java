// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.animal.Animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;

public class Animal extends Mob {
}
