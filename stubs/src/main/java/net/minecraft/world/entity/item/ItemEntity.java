// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemExpireEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;
    private int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.item = stack;
    }

    public Entity m_19749_() { return null; }
    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { this.item = stack; }
    public void m_149678_() { this.age = -32768; }
    public void m_32061_() { this.pickupDelay = 0; }

    /**
     * The item ages each tick (unless its lifetime is unlimited); at its lifespan ItemExpireEvent fires, and unless
     * it is cancelled (which adds the event's extra life) the item is discarded.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (age != -32768) age++;
        if (m_9236_().m_5776_() || age < lifespan) return;
        ItemExpireEvent expire = new ItemExpireEvent(this, 6000);
        if (MinecraftForge.EVENT_BUS.post(expire)) lifespan += expire.getExtraLife();
        else m_146870_();
    }

    /**
     * A player touches the item: EntityItemPickupEvent first (cancelled: it stays), then as much
     * as fits goes into the inventory, and an emptied item is gone.
     */
    public void m_6123_(Player player) {
        if (m_9236_().m_5776_() || pickupDelay > 0 || item.m_41619_()) return;
        if (MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(player, this))) return;
        int count = item.m_41613_();
        if (player.m_150109_().m_36054_(item)) {
            player.m_7938_(this, count);
            if (item.m_41619_()) m_146870_();
        }
    }
}
