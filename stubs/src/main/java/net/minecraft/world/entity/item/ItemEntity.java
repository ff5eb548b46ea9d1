// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.item.ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private boolean unlimitedLifetime;
    private int pickupDelay;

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
    public void m_149678_() { this.unlimitedLifetime = true; }
    public void m_32061_() { this.pickupDelay = 0; }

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
