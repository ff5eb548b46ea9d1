package com.dalretia.mod.entity;

import com.dalretia.mod.DalreTiaMod;
import com.dalretia.mod.advancement.Milestones;
import com.dalretia.mod.block.DimensionPortalBlock;
import com.dalretia.mod.client.fx.SuitcaseFxClient;
import com.dalretia.mod.fx.SuitcaseFx;
import com.dalretia.mod.item.SuitcaseRecall;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * The thrown suitcase: a flying projectile that looks like a portal suitcase,
 * flies in an arc, and does one of two things when it hits a block:
 *
 *  - If its thrower can place it there (outside the island dimension), it is
 *    placed as a block.
 *  - Otherwise it "comes back": the suitcase returns to the thrower's
 *    inventory, or is dropped as a never-despawning item if the thrower is gone.
 *
 * The first entity it hits takes a little damage and bounces it back.
 */
public class ThrownSuitcase extends ThrowableItemProjectile {

    /** Ticks in flight before it gives up and comes home anyway (20s). */
    private static final int LIFETIME = 400;

    /**
     * Not saved, so a reloaded suitcase can glance off one more entity.
     */
    private boolean glanced; // the one-shot entity bounce has happened
    /**
     * Also not saved. Every resolving path sets it before m_146870_.
     */
    private boolean settled; // placed / returned / despawned - do nothing further

    /**
     * True once this flight has already resolved - placed, came back, or was
     * recalled.
     */
    public boolean settled() {
        return settled;
    }

    /**
     * Call the suitcase back right now: end the flight and deliver the suitcase
     * to the caller via {@link SuitcaseRecall#deliver}.
     */
    public void recallTo(ServerPlayer caller) {
        ItemStack stack = this.m_7846_().m_255036_(1);
        // Set before m_146870_ so settled() already reports resolved while deliver runs.
        this.settled = true;
        this.m_146870_();
        SuitcaseRecall.deliver(caller, stack, (ServerLevel) this.m_9236_(), this.m_20182_());
    }

    public ThrownSuitcase(EntityType<? extends ThrownSuitcase> type, Level level) {
        super(type, level);
    }

    public ThrownSuitcase(Level level, LivingEntity thrower) {
        super(ModEntities.THROWN_SUITCASE.get(), thrower, level);
    }

    @Override
    protected Item m_7881_() {
        return DalreTiaMod.DIMENSION_PORTAL_ITEM.get();
    }

    @Override
    protected float m_7139_() {
        return 0.05F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            // client-side trail effect as it flies
            Vec3 at = this.m_20182_();
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SuitcaseFxClient.trail(at));
            return;
        }
        // Once the flight is resolved (placed or came back), the entity is m_213877_. Returning
        // here keeps comeBack from delivering a second suitcase.
        if (this.m_213877_()) return;
        // gave up, or fell into the void out of reach -> come back to the hand
        if (this.f_19797_ > LIFETIME || this.m_20186_() < this.m_9236_().m_141937_() - 8) {
            comeBack("It flew out of reach and came back to you.");
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        // one glancing blow off the first entity it hits, then it flies on
        if (!glanced && !this.m_9236_().m_5776_()) {
            glanced = true;
            hit.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), 2.0F);
            // Example: velocity (1.0, -0.5, 0.4) becomes (-0.15, -0.1, -0.06). Horizontal motion
            // is reversed and cut to 15%, and vertical keeps its sign at 20%.
            this.m_20256_(this.m_20184_().m_82542_(-0.15, 0.2, -0.15));
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        // super runs first. Nothing more happens client side or once the flight has resolved.
        if (this.m_9236_().m_5776_() || this.m_213877_()) return;

        ItemStack stack = this.m_7846_().m_255036_(1);

        // A suitcase never stands on the island: it snaps back to the hand.
        if (this.m_9236_().m_46472_().equals(DimensionPortalBlock.ISLAND_DIM)) {
            comeBack("A suitcase never stands on the island: it came back to you.");
            return;
        }

        // Place it as its thrower would, aimed at the ground below a side hit.
        if (this.m_19749_() instanceof ServerPlayer sp && !sp.m_213877_()
                && stack.m_41720_() instanceof BlockItem blockItem) {
            BlockPlaceContext ctx = new BlockPlaceContext(this.m_9236_(), sp,
                    InteractionHand.MAIN_HAND, stack, ground(hit)) {};

            InteractionResult placed = blockItem.m_40576_(ctx);
            if (placed.m_19077_()) {
                // it stands where it landed - show it
                BlockPos at = ctx.m_8083_();
                SuitcaseFx.send((ServerLevel) this.m_9236_(), SuitcaseFx.LAND,
                        Vec3.m_82539_(at), 1.0F);
                Milestones.award(sp, "throw_suitcase");
                // settled is set before m_146870_, as on every other exit.
                settled = true;
                this.m_146870_();
                return;
            }
        }
        // couldn't place (owner gone / not placeable there) -> come back instead
        comeBack("It could not stand there: it came back to you.");
    }

    /**
     * For a side hit, walk down from the block on the struck face (up to 24
     * blocks) and aim at the top of the first non-replaceable block found.
     * Top hits, and columns with no such block, keep the original hit.
     */
    private BlockHitResult ground(BlockHitResult hit) {
        if (hit.m_82434_() == Direction.UP) return hit;
        BlockPos at = hit.m_82425_().m_121945_(hit.m_82434_());
        // settle on the ground below instead of floating mid-air
        for (int i = 0; i < 24 && at.m_123342_() > this.m_9236_().m_141937_(); i++) {
            BlockPos below = at.m_7495_();
            if (!this.m_9236_().m_8055_(below).m_247087_()) {
                return new BlockHitResult(
                        Vec3.m_82512_(below).m_82520_(0.0, 0.5, 0.0),
                        Direction.UP, below, false);
            }
            at = below;
        }
        return hit;
    }

    /**
     * Bring the suitcase back to its thrower. If the thrower is gone, drop it
     * where the flight ended as an item that never despawns.
     */
    private void comeBack(String why) {
        ItemStack stack = this.m_7846_().m_255036_(1);
        // The thrower must still be a live ServerPlayer; otherwise the suitcase drops as an item
        // instead.
        if (this.m_19749_() instanceof ServerPlayer sp && !sp.m_213877_()) {
            ItemHandlerHelper.giveItemToPlayer(sp, stack);
            SuitcaseFx.send(sp.m_284548_(), SuitcaseFx.RECALL_IN,
                    sp.m_20182_(), 1.0F);
            sp.m_5661_(
                    Component.m_237113_("§d[Suitcase] §7" + why), true);
        } else {
            // thrower gone: drop it where the flight ended, void -> at spawn
            Vec3 at = this.m_20186_() < this.m_9236_().m_141937_()
                    ? Vec3.m_82539_(this.m_9236_().m_220360_())
                    : this.m_20182_();
            ItemEntity drop = new ItemEntity(this.m_9236_(), at.f_82479_, at.f_82480_, at.f_82481_, stack);
            drop.m_149678_();
            this.m_9236_().m_7967_(drop);
        }
        settled = true;
        this.m_146870_();
    }
}
