// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.animal.Animal.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Animal extends Mob {
    private int age;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_6898_(ItemStack stack) { return false; }
    public int m_146764_() { return age; }
    public void m_146762_(int age) { this.age = age; }
    @Override
    public boolean m_6162_() { return age < 0; }
}
