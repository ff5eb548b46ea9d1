// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.animal.Wolf.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.TamableAnimal;

public class Wolf extends TamableAnimal {
}
