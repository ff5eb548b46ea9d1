// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.FishingHook.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;

/**
 * A cast hook, lying where it landed. In water a fish bites after 100 to 600 ticks and stays on for 20 to 40;
 * reeled in then, it is caught.
 */
public class FishingHook extends Entity {
    private final Player owner;
    private int wait;
    private int nibble;

    public FishingHook(Player owner, Level level, BlockPos landed) {
        super(EntityType.f_20533_, level);
        this.owner = owner;
        m_6034_(landed.m_123341_() + 0.5, landed.m_123342_() + 0.5, landed.m_123343_() + 0.5);
        owner.fishing = this;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (owner.m_213877_() || owner.fishing != this || owner.m_20280_(this) > 32 * 32) {
            m_146870_();
            return;
        }
        if (!m_9236_().m_8055_(m_20183_()).m_60713_(Blocks.f_49990_)) return;
        if (nibble > 0) nibble--;
        else if (wait > 0 && --wait == 0) nibble = 20 + m_217043_().m_188503_(21);
        else if (wait == 0) wait = 100 + m_217043_().m_188503_(501);
    }

    /** Host-only: whether a fish is on the hook now. */
    public boolean biting() {
        return nibble > 0;
    }

    /** Reeled in: a fish on the hook comes to the player's feet unless ItemFishedEvent is cancelled; the hook goes. */
    public void retrieve() {
        List<ItemStack> caught = nibble > 0 ? List.of(new ItemStack(Items.f_42526_)) : List.of();
        if (!caught.isEmpty() && !MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(owner))) {
            for (ItemStack stack : caught) m_9236_().m_7967_(new ItemEntity(m_9236_(), owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), stack));
        }
        m_146870_();
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        super.m_142687_(reason);
        if (owner.fishing == this) owner.fishing = null;
    }
}
