// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

public class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    public int f_36078_;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    /** Host-only: Player.fishing, the hook this player has cast. */
    public FishingHook fishing;

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    private BlockPos sleepingPos;
    private int sleepCounter;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = gameProfile;
        if (gameProfile != null && gameProfile.getId() != null) this.m_20084_(gameProfile.getId());
        if (pos != null) this.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        this.m_19915_(yRot, 0.0F);
        this.f_36095_ = new InventoryMenu(inventory, true, this);
        this.f_36096_ = this.f_36095_;
    }

    public GameProfile m_36316_() { return gameProfile; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public PlayerEnderChestContainer m_36327_() { return enderChest; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile == null ? "" : gameProfile.getName()); }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        if (hand == InteractionHand.OFF_HAND) return inventory.f_35976_.get(0);
        int slot = inventory.f_35977_;
        return slot >= 0 && slot < Inventory.m_36059_() ? inventory.f_35974_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) inventory.f_35976_.set(0, stack);
        else if (inventory.f_35977_ >= 0 && inventory.f_35977_ < Inventory.m_36059_()) inventory.f_35974_.set(inventory.f_35977_, stack);
    }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_() || m_9236_() == null) return null;
        // Spawns the item with no throw motion, pickup delay or thrower, each of which the game's
        // drop sets.
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + m_20206_() * 0.85F - 0.3F, m_20189_(), stack);
        m_9236_().m_7967_(drop);
        return drop;
    }

    /**
     * The player's own tick as the game runs it: PlayerTickEvent around holding use, the carried
     * items' inventoryTick and touching the dropped items within a block.
     */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (m_5803_() && sleepCounter < 100) sleepCounter++;
        tickUsingItem();
        inventory.m_36068_();
        if (m_9236_() != null && !m_9236_().m_5776_()) {
            // The game grows this box by 0.5 vertically, not 1, and touches items only while the
            // player is alive and not a spectator.
            for (ItemEntity item : m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82400_(1.0))) {
                if (!item.m_213877_()) item.m_6123_(this);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** A player's death lets every carried item fall. */
    @Override
    protected void dropAll(List<ItemEntity> drops) {
        // Ignores the keepInventory rule and curse of vanishing, which the game's death drops
        // check.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8016_(i);
            if (!stack.m_41619_()) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
        }
    }

    /** Lies down in the bed at pos. */
    public void m_5802_(BlockPos pos) {
        // Only records the bed, unlike the game's startSleeping, which also sets pose, position
        // and bed occupancy.
        sleepingPos = pos;
        sleepCounter = 0;
    }

    public boolean m_5803_() { return sleepingPos != null; }

    /** Slept through 100 ticks. */
    public boolean m_36317_() { return m_5803_() && sleepCounter >= 100; }

    /** Gets up: PlayerWakeUpEvent tells whether the player was woken at once. */
    public void m_6145_(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately));
        sleepingPos = null;
        // Always zero here; the game's counter becomes 100 unless woken immediately.
        sleepCounter = 0;
    }

    public boolean m_36341_() { return m_6144_(); }
    @Override
    public int m_6078_() { return m_7500_() ? 1 : 80; }
    @Override
    public int m_6045_() { return 10; }
    public boolean m_7578_() { return false; }
    /**
     * Spectator and creative are fixed false here; the game's player answers from its game mode.
     */
    public boolean m_5833_() { return false; }
    public boolean m_7500_() { return false; }
    public boolean m_36326_() { return true; }

    public void m_6915_() { this.f_36096_ = this.f_36095_; }
    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }
    public void m_6885_() {
    }

    public void m_6749_(int levels) {
        this.f_36078_ = Math.max(0, this.f_36078_ + levels);
    }

    public void m_36246_(Stat<?> stat) {
    }
    public void m_6278_(Stat<?> stat, int amount) {
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
