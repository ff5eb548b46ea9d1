// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.animal.Animal.
package net.minecraft.world.entity.animal;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

public class Animal extends Mob {
    private int age;
    private int inLove;
    @Nullable
    private Player loveCause;
    private int loveTime;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42405_); }
    public int m_146764_() { return age; }
    public void m_146762_(int age) { this.age = age; }
    @Override
    public boolean m_6162_() { return age < 0; }

    /** Fed its food while grown and ready, it falls in love for 600 ticks; the food is used up. */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!m_6898_(stack) || age != 0 || inLove > 0) return super.m_6096_(player, hand);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        inLove = 600;
        loveCause = player;
        return InteractionResult.SUCCESS;
    }

    /**
     * It grows up (or gets ready to breed again) one tick at a time, and its love runs out; in love beside a
     * partner of its kind also in love within 8 blocks, after 60 ticks the two have a baby.
     */
    @Override
    protected void aiStep() {
        super.aiStep();
        if (age != 0) age += age < 0 ? 1 : -1;
        if (inLove > 0) inLove--;
        Animal partner = null;
        for (Animal a : m_9236_().m_45976_(getClass(), m_20191_().m_82400_(8.0))) {
            if (a != this && a.inLove > 0) partner = a;
        }
        loveTime = inLove > 0 && partner != null ? loveTime + 1 : 0;
        if (loveTime >= 60) breed(partner);
    }

    /**
     * Host-only: Animal.spawnChildFromBreeding: BabyEntitySpawnEvent names the player who fed them (cancelled:
     * no baby); the baby joins the level, and both parents wait 6000 ticks before breeding again.
     */
    protected void breed(Animal partner) {
        Player cause = loveCause != null ? loveCause : partner.loveCause;
        inLove = partner.inLove = loveTime = partner.loveTime = 0;
        loveCause = partner.loveCause = null;
        if (MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(cause))) return;
        age = partner.age = 6000;
        Animal baby = (Animal) m_6095_().m_20615_(m_9236_());
        baby.age = -24000;
        baby.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0.0F, 0.0F);
        m_9236_().m_7967_(baby);
    }
}
