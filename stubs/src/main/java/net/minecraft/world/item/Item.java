// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Item.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Items keep only a stack size and rarity here, with no durability, food or enchantment, so the
 * bar and glint answers below are fixed rather than read from the stack as in the game.
 */
public class Item implements ItemLike {
    /** Each block's item, filled by the BlockItem constructor. */
    public static final Map<Block, Item> f_41373_ = new ConcurrentHashMap<>();

    final int maxStackSize;
    final Rarity rarity;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
    }

    public static Item m_41439_(Block block) {
        return f_41373_.getOrDefault(block, Items.f_41852_);
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** Translation key: the item's own (a block's item names its block). */
    String descriptionId() {
        return itemDescriptionId();
    }

    /** Host-only: the item's own translation key, "item.namespace.path" from the registry name. */
    final String itemDescriptionId() {
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(this);
        // A defaulted registry answers "minecraft:air" for items it does not hold; mod items sit in Forge's.
        if (key == null || BuiltInRegistries.f_257033_.m_7745_(key) != this) key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_();
    }

    public Component m_41466_() {
        return Component.m_237115_(descriptionId());
    }

    // ---- use

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remainingTicks) {
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public void m_142023_(ItemEntity entity) {
    }

    public boolean m_142305_(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player,
                             SlotAccess access) {
        return false;
    }

    /** The block the player faces, within reach of the eyes along the look. */
    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluid) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(player.m_7500_() ? 5.0 : 4.5));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, player));
    }

    // ---- looks

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /**
     * Never glints here; the game's glints when the stack is enchanted.
     */
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    /**
     * Never shown here; the game shows the bar once the stack is damaged.
     */
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    /**
     * Always a full bar; the game shortens it from 13 as damage rises.
     */
    public int m_142158_(ItemStack stack) {
        return 13;
    }

    /**
     * Always white; the game shades it from green toward red as durability runs out.
     */
    public int m_142159_(ItemStack stack) {
        return 0xFFFFFF;
    }

    // ---- Forge additions (IForgeItem)

    /** The same item goes on being used, whatever its tag or damage now. */
    public boolean canContinueUsing(ItemStack oldStack, ItemStack newStack) {
        return ItemStack.m_41656_(oldStack, newStack);
    }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return slotChanged || !ItemStack.m_150942_(oldStack, newStack);
    }

    public boolean shouldCauseBlockBreakReset(ItemStack oldStack, ItemStack newStack) {
        return !ItemStack.m_150942_(oldStack, newStack);
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;

        public Properties() {
        }

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}
