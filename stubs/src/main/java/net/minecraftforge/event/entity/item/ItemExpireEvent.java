// Stand-in for Forge 1.20.1: net.minecraftforge.event.entity.item.ItemExpireEvent.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityEvent;

public class ItemExpireEvent extends EntityEvent {
    /**
     * Fixed here, unlike Forge, where setExtraLife lets a listener change it.
     */
    private final int extraLife;

    public ItemExpireEvent(ItemEntity entity, int extraLife) {
        super(entity);
        this.extraLife = extraLife;
    }

    public int getExtraLife() { return extraLife; }

    @Override
    public ItemEntity getEntity() {
        return (ItemEntity) super.getEntity();
    }
}
