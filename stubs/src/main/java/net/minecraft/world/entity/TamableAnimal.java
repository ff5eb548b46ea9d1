// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.TamableAnimal.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;

public class TamableAnimal extends Animal implements OwnableEntity {
}
