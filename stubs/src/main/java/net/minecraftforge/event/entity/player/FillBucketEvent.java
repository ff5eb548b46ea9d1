// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.player.FillBucketEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class FillBucketEvent extends PlayerEvent {
    private final Level level;
    private final HitResult target;

    /**
     * Carries no bucket stack, unlike Forge, which also lets a listener set the filled bucket.
     */
    public FillBucketEvent(Player player, Level level, HitResult target) {
        super(player);
        this.level = level;
        this.target = target;
    }

    public Level getLevel() {
        return level;
    }

    public HitResult getTarget() {
        return target;
    }
}
