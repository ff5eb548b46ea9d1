// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.TamableAnimal.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal implements OwnableEntity {
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * Tame means owner set; Minecraft keeps a separate flag.
     */
    public boolean m_21824_() { return owner != null; }
    public void m_21828_(Player player) { this.owner = player.m_20148_(); }
    @Override
    public UUID m_21805_() { return owner; }
}
