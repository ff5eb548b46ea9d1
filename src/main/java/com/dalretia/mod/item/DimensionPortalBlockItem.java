package com.dalretia.mod.item;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.block.entity.SuitcaseBlockEntity;
import com.dalretia.mod.fx.ModSounds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Block item for the suitcase. A quick right-click places it, a sneak-hold of at least WIND_UP
 * ticks throws it, and it can pack mobs or invite players into its island.
 */
public class DimensionPortalBlockItem extends BlockItem {

    /** How long the winding up takes before a release throws instead of places (1 second). */
    public static final int WIND_UP = 20;

    public DimensionPortalBlockItem(Block block, Properties props) {
        super(block, props);
    }

    // ---- sneak-throw ----
    // Sneaking starts a windup; releasing after a full windup throws the suitcase.

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, net.minecraft.world.entity.player.Player player, InteractionHand hand) {
        // Inside the island the suitcase can't be used: the player has to leave
        // through an exit doorway.
        if (level.m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            // The message is sent server-side only, so the player sees it once.
            if (!level.m_5776_()) {
                player.m_213846_(Component.m_237113_("§c[Suitcase] §7Use an §fExit Doorway §7to leave the island."));
            }
            return InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }
        // Sneak-throw: start the windup.
        if (player.m_36341_()) {
            player.m_6672_(hand);
            if (!level.m_5776_()) {
                // The windup sound is played server-side only, so it is heard once.
                level.m_5594_(null, player.m_20183_(), ModSounds.SUITCASE_WINDUP.get(),
                        SoundSource.PLAYERS, 0.8f, 1.0f);
            }
            return InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }
        return super.m_7203_(level, player, hand);
    }

    /** When the dropped suitcase is destroyed, recall it instead of losing it. */
    @Override
    public void m_142023_(ItemEntity item) {
        // Recall is only attempted on a server level. It works on a copy of the dropped stack, at
        // the entity's position.
        if (item.m_9236_() instanceof ServerLevel sl) {
            SuitcaseRecall.autoRecall(sl.m_7654_(), item.m_32055_().m_41777_(), sl, item.m_20182_(),
                    "was nearly destroyed");
        }
    }

    // ---- first-person custom animation: the held suitcase is pulled back during the windup ----
    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
            @Override
            public boolean applyForgeHandTransform(PoseStack pose, net.minecraft.client.player.LocalPlayer player,
                                                   HumanoidArm side, ItemStack stack, float partialTick,
                                                   float equipProgress, float swingProgress) {
                // Returning false keeps the default hand pose. The custom pose applies only while
                // this exact stack instance is in use.
                if (!player.m_6117_() || player.m_21211_() != stack) return false;
                // Mirrors every offset and angle for the left arm.
                int sign = side == HumanoidArm.RIGHT ? 1 : -1;
                // Fractional ticks held, smoothed by partialTick so the pull-back moves between
                // ticks rather than in steps.
                float held = stack.m_41779_() - (player.m_21212_() - partialTick + 1.0f);
                // Clamped to 0..1 against WIND_UP. For example, 10 ticks gives t = 0.5, and 30
                // ticks stays at 1.
                float t = Math.min(1.0f, Math.max(0.0f, held / (float) DimensionPortalBlockItem.WIND_UP));
                // Rest position: by the chest, pulled back further as the windup charges.
                pose.m_252880_(0.6f * sign, -0.46f - t * 0.05f, -0.80f + t * 0.14f);
                pose.m_252781_(Axis.f_252436_.m_252977_(40.0f * sign + 25.0f * sign * t)); // drag
                pose.m_252781_(Axis.f_252403_.m_252977_(-18.0f * sign * t));               // tilt
                if (t >= 1.0f) {                                                           // charged
                    // Once fully charged, the hand shakes sideways by at most 0.008.
                    pose.m_252880_(Mth.m_14031_(held * 1.7f) * 0.008f, 0.0f, 0.0f);
                }
                return true;
            }
        });
    }

    // ---- right-click on a block ----
    // Outside the island a sneak-click is left to the item use so it can wind up.
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        net.minecraft.world.entity.player.Player player = context.m_43723_();
        if (player != null && player.m_36341_()
                && !context.m_43725_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            // Inside the island a sneak-click still goes to the normal handling.
            return InteractionResult.PASS; // sneak-clicking a block = throw it, so fall to item-use
        }
        return super.m_6225_(context); // passes through to place
    }

    // ---- sneak-throw animation ----
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        // This pose is used for the whole hold, both the tap-to-place and the throw.
        return UseAnim.SPEAR; // classic overhand throw pose
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // 72000 ticks is an hour at 20 ticks per second, so a hold never ends on its own. The
        // held-time sums subtract the remaining count from this value.
        return 72000; // hold until released or stopped
    }

    /** Every tick of the windup: client-side windup effects. */
    @Override
    public void m_5929_(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity,
                        ItemStack stack, int count) {
        if (!level.m_5776_()) return; // the effects are purely client-side
        // For example, count 71985 gives held = 15 ticks.
        int held = m_8105_(stack) - count;
        // Goes through DistExecutor so the client-only effects class is only touched on the
        // client.
        net.minecraftforge.fml.DistExecutor.unsafeRunWhenOn(net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> com.dalretia.mod.client.fx.SuitcaseFxClient.windup(entity, held));
    }

    /** Released after the right-click: a quick tap places it, a full windup
     *  throws it forward. */
    @Override
    public void m_5551_(ItemStack stack, net.minecraft.world.level.Level level,
                        net.minecraft.world.entity.LivingEntity entity, int timeLeft) {
        if (level.m_5776_()) return; // both outcomes are handled server-side
        if (!(entity instanceof ServerPlayer sp)) return;
        // For example, timeLeft 71975 gives held = 25, which is at least WIND_UP, so the suitcase
        // is thrown.
        int held = m_8105_(stack) - timeLeft;
        InteractionHand hand = sp.m_7655_();
        if (held < WIND_UP) {
            // A quick right-click: place it where the player is looking.
            HitResult hr = this.m_41435_(level, sp, ClipContext.Fluid.NONE);
            if (hr.m_6662_() == HitResult.Type.BLOCK) {
                // Goes through this class's placement override, so the stale, permission and
                // already-placed checks still apply.
                this.m_40576_(new BlockPlaceContext(sp, hand, stack, (BlockHitResult) hr));
            }
            return;
        }
        // Full windup: throw one suitcase as a projectile.
        float power = Math.min(1.0f, (held - WIND_UP) / (float) WIND_UP); // extra strength past full windup
        com.dalretia.mod.entity.ThrownSuitcase thrown =
                new com.dalretia.mod.entity.ThrownSuitcase(level, sp);
        thrown.m_37446_(stack.m_255036_(1));
        thrown.m_37251_(sp, sp.m_146909_(), sp.m_146908_(), 0.0f,
                1.1f + power * 0.6f, 1.0f);
        level.m_7967_(thrown);
        stack.m_41774_(1); // it's gone from the hand the instant the arm comes forward
        sp.m_36246_(Stats.f_12982_.m_12902_(this));
        com.dalretia.mod.fx.SuitcaseFx.send(sp.m_284548_(),
                com.dalretia.mod.fx.SuitcaseFx.THROW, sp.m_20182_(), 1.0f);
    }

    /**
     * Try to pack a creature or player into the suitcase's island.
     * <p>
     * Bosses never fit. Hostile mobs only go in when the config allows it, the island's
     * control card grants the carry-monsters power, or the mob type is always carryable.
     */
    public static InteractionResult carry(ServerPlayer sp, net.minecraft.world.entity.LivingEntity target) {
        MinecraftServer server = sp.m_20194_();
        // Without a server there is nothing to teleport into, so the click passes.
        if (server == null) return InteractionResult.PASS;
        ItemStack stack = sp.m_21205_();
        // Other held items pass, so their own interactions run.
        if (!stack.m_150930_(DalreTiaMod.DIMENSION_PORTAL_ITEM.get())) return InteractionResult.PASS;

        // Claim + gate on the SUITCASE permission.
        net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> islandDim = DimensionPortalBlock.ISLAND_DIM;
        // An unbound suitcase gets an island before the permission check runs.
        var island = com.dalretia.mod.island.IslandClaims.claimIfUnclaimed(sp, stack);
        if (!com.dalretia.mod.island.IslandAccess.can(sp, island,
                com.dalretia.mod.island.IslandRegistry.Perm.SUITCASE)) {
            com.dalretia.mod.island.IslandAccess.deny(sp, island,
                    com.dalretia.mod.island.IslandRegistry.Perm.SUITCASE);
            // Refusals return CONSUME so nothing else handles the click. Targets that don't apply
            // return PASS.
            return InteractionResult.CONSUME;
        }
        if (sp.m_9236_().m_46472_().equals(islandDim)) {
            sp.m_213846_(Component.m_237113_("§c[Suitcase] §7You're already inside the island."));
            return InteractionResult.CONSUME;
        }
        // The island level may not exist, which is checked before any target rules.
        ServerLevel islandLevel = server.m_129880_(islandDim);
        if (islandLevel == null) {
            sp.m_213846_(Component.m_237113_("§c[Suitcase] §7The island is out of reach right now."));
            return InteractionResult.CONSUME;
        }
        // Only mobs and players — not items/projectiles/etc.
        if (!(target instanceof ServerPlayer)
                && !(target instanceof net.minecraft.world.entity.Mob)) return InteractionResult.PASS;
        // Bosses never fit.
        if (target.m_6095_().m_204039_(net.minecraftforge.common.Tags.EntityTypes.BOSSES)) {
            sp.m_213846_(Component.m_237113_("§c[Suitcase] §7That is far too big to pack."));
            return InteractionResult.CONSUME;
        }
        // Tamed/owned creatures: leave other people's pets alone.
        if (target instanceof net.minecraft.world.entity.OwnableEntity pet
                && pet.m_21805_() != null && !pet.m_21805_().equals(sp.m_20148_())) {
            sp.m_213846_(Component.m_237113_("§c[Suitcase] §7That one belongs to someone else."));
            return InteractionResult.CONSUME;
        }
        if (target instanceof ServerPlayer other) {
            // Clicking yourself, or carrying players being turned off, falls through untouched.
            if (other == sp) return InteractionResult.PASS;
            if (!com.dalretia.mod.SuitcaseConfig.allowCarryingPlayers()) return InteractionResult.PASS;
            // Players get an invite instead of being carried.
            com.dalretia.mod.event.SuitcaseInvites.invite(sp, other, island.id);
            return InteractionResult.CONSUME;
        } else {
            if (!com.dalretia.mod.SuitcaseConfig.allowCarryingCreatures()) return InteractionResult.PASS;
            // Hostiles (Monster category / Enemy) need the island's carry-monsters power,
            // the config switch, or an always-carryable entry.
            boolean hostile = target instanceof net.minecraft.world.entity.monster.Enemy
                    || target.m_6095_().m_20674_() == net.minecraft.world.entity.MobCategory.MONSTER;
            if (hostile) {
                // Reads power slot 3 of this island's control data.
                boolean undeadCarry = CardPower
                        .carryMonsters(com.dalretia.mod.event.IslandControlData
                                .get(islandLevel, island.id).power(CardPower.MONSTERS));
                // Any one of the three grants is enough. Non-hostile mobs skip this check
                // entirely.
                if (!(com.dalretia.mod.SuitcaseConfig.allowCarryingHostiles()
                        || undeadCarry
                        || com.dalretia.mod.SuitcaseConfig.isAlwaysCarryable(target.m_6095_()))) {
                    sp.m_213846_(Component.m_237113_("§c[Suitcase] §7The lid refuses to close on that. "
                            + "§8(The island needs an Undead Control Card of level 30.)"));
                    return InteractionResult.CONSUME;
                }
            }
        }
        // Send the target to the island's spawn point with a burst of effects.
        net.minecraft.world.phys.Vec3 dest =
                com.dalretia.mod.event.SuitcaseEvents.islandSpawnFor(sp, islandLevel, island);
        // The effect is sent before the teleport, at the target's old position. Its scale is 0.7
        // times the target's m_20206_(), never below 0.6: 1.8 gives 1.26, and 0.5 gives 0.6.
        com.dalretia.mod.fx.SuitcaseFx.send(sp.m_284548_(),
                com.dalretia.mod.fx.SuitcaseFx.PACKED, target.m_20182_(),
                Math.max(0.6f, target.m_20206_() * 0.7f));
        target.changeDimension(islandLevel, new com.dalretia.mod.util.FixedPosTeleporter(
                dest.f_82479_, dest.f_82480_, dest.f_82481_));
        sp.m_213846_(Component.m_237113_("§b[Suitcase] §f" + target.m_7755_().getString()
                + " §7is tucked away on the island."));
        return InteractionResult.CONSUME;
    }

    // ---- inventory tick: claims unbound cards, crumbles stale ones and keeps the
    // island owner's name on the card up to date ----
    @Override
    public void m_6883_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity,
                        int slot, boolean selected) {
        // Server-side only. Claims and card tags are never written from the client.
        if (level.f_46443_) return;
        if (!(entity instanceof ServerPlayer sp)) return;
        // Every 10 game ticks, which is twice a second at 20 ticks per second.
        if (level.m_46467_() % 10 != 0) return; // ~2x/sec — plenty for this
        int id = SuitcaseBlockEntity.islandOf(stack);
        // -1 marks a card not yet bound to an island.
        if (id == -1) {
            // Unbound card: claim an island for it.
            com.dalretia.mod.island.IslandClaims.claimIfUnclaimed(sp, stack);
            return;
        }
        // Stale card: its island has a newer suitcase.
        if (SuitcaseBlockEntity.stale(stack, sp.f_8924_)) {
            crumble(sp, stack);
            return;
        }
        var registry = com.dalretia.mod.island.IslandRegistry.get(sp.f_8924_);
        var island = registry.get(id);
        // An unknown island id leaves the card as it is.
        if (island == null) return;
        // Fill in a missing owner name from the server's profile cache.
        if (island.ownerName.isEmpty() && island.owner != null) {
            sp.f_8924_.m_129927_().m_11002_(island.owner)
                    .ifPresent(p -> registry.setOwnerName(island, p.getName()));
        }
        CompoundTag tag = stack.m_41783_();
        String name = tag == null ? "" : tag.m_128461_("IslandOwner");
        // The tag is rewritten only when the name differs, and a blank island name never
        // overwrites the card's name.
        if (!island.ownerName.isEmpty() && !island.ownerName.equals(name)) {
            stack.m_41784_().m_128359_("IslandOwner", island.ownerName);
        }
    }

    /** A stale card crumbles: the stack is emptied with a sound and a status message. */
    public static void crumble(ServerPlayer sp, ItemStack stack) {
        // A count of 0 empties the stack in whatever slot holds it.
        stack.m_41764_(0);
        sp.m_9236_().m_5594_(null, sp.m_20183_(), net.minecraft.sounds.SoundEvents.f_12018_,
                SoundSource.PLAYERS, 0.8f, 0.7f);
        sp.m_5661_(Component.m_237113_(
                "§d[Suitcase] §7An old suitcase crumbles to dust: its island has a new one."), true);
    }

    // ---- placing ----
    // Refuses to place while this island's suitcase is still standing somewhere loaded.
    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {
        net.minecraft.world.level.Level level = context.m_43725_();
        // The checks only run server-side with a server player. Client and non-player placement go
        // straight to the normal path.
        if (!level.m_5776_()
                && context.m_43723_() instanceof ServerPlayer sp) {
            // Stale card: crumble it instead of placing.
            if (com.dalretia.mod.block.entity.SuitcaseBlockEntity
                    .stale(context.m_43722_(), sp.f_8924_)) {
                crumble(sp, context.m_43722_());
                return InteractionResult.FAIL;
            }
            // Claim on first place, gate on the SUITCASE permission for everyone else.
            var island = com.dalretia.mod.island.IslandClaims.claimIfUnclaimed(sp, context.m_43722_());
            if (!com.dalretia.mod.island.IslandAccess.can(sp, island,
                    com.dalretia.mod.island.IslandRegistry.Perm.SUITCASE)) {
                com.dalretia.mod.island.IslandAccess.deny(sp, island,
                        com.dalretia.mod.island.IslandRegistry.Perm.SUITCASE);
                return InteractionResult.FAIL;
            }
            // Placement is blocked only if the recorded anchor's chunk is loaded and the suitcase
            // block is still standing there. An unloaded or broken anchor lets the new placement
            // through.
            if (island.anchorDim != null && island.anchorPos != null) {
                ServerLevel anchorLevel = sp.m_20194_().m_129880_(island.anchorDim);
                if (anchorLevel != null
                        && anchorLevel.m_46749_(island.anchorPos)
                        && anchorLevel.m_8055_(island.anchorPos)
                                .m_60713_(DalreTiaMod.DIMENSION_PORTAL.get())) {
                    sp.m_213846_(Component.m_237110_(
                            "message.dimension_suitcase.suitcase.already_placed",
                            island.anchorPos.m_123344_()));
                    return InteractionResult.FAIL;
                }
            }
        }
        return super.m_40576_(context);
    }

    // ---- tooltip ----
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        int id = SuitcaseBlockEntity.islandOf(stack);
        // Only ids of 0 or more are bound cards.
        if (id >= 0) {
            CompoundTag tag = stack.m_41783_();
            String owner = tag == null ? "" : tag.m_128461_("IslandOwner");
            // Island id, with the owner's name when the card carries one.
            net.minecraft.network.chat.MutableComponent line = owner.isEmpty()
                    ? Component.m_237110_("item.dimension_suitcase.dimension_portal.island_only", id)
                    : Component.m_237110_("item.dimension_suitcase.dimension_portal.island", id, owner);
            tooltip.add(line.m_130940_(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.m_237115_("item.dimension_suitcase.dimension_portal.unclaimed")
                    .m_130940_(ChatFormatting.YELLOW));
        }
        tooltip.add(Component.m_237115_("item.dimension_suitcase.dimension_portal.tooltip")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.dimension_suitcase.dimension_portal.tooltip2")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("item.dimension_suitcase.dimension_portal.tooltip3")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("item.dimension_suitcase.dimension_portal.tooltip4")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("item.dimension_suitcase.dimension_portal.throw")
                .m_130940_(ChatFormatting.GRAY));
        // The recall key, named by its current binding (the key query only runs on the client).
        tooltip.add(Component.m_237110_("item.dimension_suitcase.dimension_portal.recall", recallKey())
                .m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /** The recall key's current binding on the client, "X" server-side. */
    private static Component recallKey() {
        Component key = net.minecraftforge.fml.DistExecutor.unsafeCallWhenOn(
                net.minecraftforge.api.distmarker.Dist.CLIENT,
                () -> () -> com.dalretia.mod.client.ModKeys.recallKeyName());
        // Falls back to "X" off the client, or when the client returns no binding.
        return key != null ? key : Component.m_237113_("X");
    }
}
