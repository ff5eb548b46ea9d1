// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

public class Entity {
    private static int nextId;

    public float f_19789_;
    public int f_19797_;
    public boolean f_19794_;
    public boolean f_19812_;
    public float f_19859_;

    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private Entity vehicle;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private boolean insidePortal;
    private int portalTime;
    private int portalCooldown;
    private final RandomSource random = RandomSource.m_216327_();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public RandomSource m_217043_() { return random; }

    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // Position and rotation
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_20318_(float partialTick) { return m_20182_(); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public int m_146903_() { return (int) Math.floor(x); }
    public int m_146907_() { return (int) Math.floor(z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    protected void m_19915_(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** Turns the entity so that its eyes (the one anchor kept) look at the target. */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        double dx = target.f_82479_ - x, dy = target.f_82480_ - m_146892_().f_82480_, dz = target.f_82481_ - z;
        m_19915_((float) Math.toDegrees(Math.atan2(-dx, dz)),
                (float) Math.toDegrees(-Math.atan2(dy, Math.hypot(dx, dz))));
    }
    public Direction m_6350_() {
        int i = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return i == 0 ? Direction.SOUTH : i == 1 ? Direction.WEST : i == 2 ? Direction.NORTH : Direction.EAST;
    }

    // Size and distance
    public float m_20205_() { return type == null ? 1.0F : type.width; }
    public float m_20206_() { return type == null ? 1.0F : type.height; }
    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public Vec3 m_146892_() { return new Vec3(x, y + m_20206_() * 0.85F, z); }
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    public Vec3 m_20252_(float partialTick) {
        double yr = Math.toRadians(-yRot), xr = Math.toRadians(xRot);
        double h = Math.cos(xr);
        return new Vec3(Math.sin(yr) * h, -Math.sin(xr), Math.cos(yr) * h);
    }
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    // Motion and state
    public Vec3 m_20184_() { return deltaMovement == null ? Vec3.f_82478_ : deltaMovement; }
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20096_() { return onGround; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean sneaking) { this.shiftKeyDown = sneaking; }
    public boolean m_6047_() { return shiftKeyDown; }
    public boolean m_20159_() { return vehicle != null; }
    public Entity m_20202_() { return vehicle; }
    public boolean m_21515_() { return level != null && !level.m_5776_(); }
    public void m_8127_() { vehicle = null; }

    /** Host-only: Entity.startRiding: EntityMountEvent first (cancelled: the entity stays where it is). */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, level, true))) return false;
        this.vehicle = vehicle;
        return true;
    }

    /**
     * Host-only: Entity.move as far as falling goes: the entity goes by the motion, stopping on top of the first
     * block under it; the fall distance grows while it drops, and on landing the block it lands on is told.
     */
    public void move(Vec3 motion) {
        double ny = y + motion.f_82480_;
        BlockPos under = null;
        for (int b = (int) Math.floor(y) - 1; motion.f_82480_ < 0 && b + 1 >= ny; b--) {
            BlockPos pos = BlockPos.m_274561_(x + motion.f_82479_, b, z + motion.f_82481_);
            if (!level.m_8055_(pos).m_60795_()) {
                under = pos;
                ny = b + 1;
                break;
            }
        }
        if (ny < y) f_19789_ += (float) (y - ny);
        m_6034_(x + motion.f_82479_, ny, z + motion.f_82481_);
        onGround = under != null || motion.f_82480_ == 0 && onGround;
        if (under == null) return;
        BlockState state = level.m_8055_(under);
        if (f_19789_ > 0) state.m_60734_().fallOn(level, state, under, this, f_19789_);
        f_19789_ = 0;
    }

    /** Host-only: Entity.causeFallDamage; only living entities are hurt by a fall. */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public void m_8119_() { m_6075_(); }
    /** On the server the blocks the entity's box takes in are told so, and a portal it stood in long enough is gone through. */
    public void m_6075_() {
        f_19797_++;
        if (!(level instanceof ServerLevel here)) return;
        AABB box = m_20191_().m_82400_(-1.0E-7);
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            level.m_8055_(pos).m_60682_(level, pos, this);
        }
        handleNetherPortal(here);
    }

    /** Stands in a portal; while the wait after a crossing lasts, the wait starts over instead. */
    public void m_20221_(BlockPos pos) {
        if (portalCooldown > 0) portalCooldown = m_6045_();
        else insidePortal = true;
    }

    /** Ticks to stand in a portal before going through. */
    public int m_6078_() { return 0; }

    /** Ticks after a crossing before a portal takes the entity again. */
    public int m_6045_() { return 300; }

    /** The Nether's portals lead to the overworld, every other level's to the Nether; standing outside lets the time run back. */
    private void handleNetherPortal(ServerLevel here) {
        if (insidePortal) {
            ServerLevel to = here.m_7654_().m_129880_(here.m_46472_() == Level.f_46429_ ? Level.f_46428_ : Level.f_46429_);
            if (to != null && !m_20159_() && portalTime++ >= m_6078_()) {
                portalTime = m_6078_();
                portalCooldown = m_6045_();
                m_5489_(to);
            }
            insidePortal = false;
        } else {
            portalTime = Math.max(0, portalTime - 4);
        }
        if (portalCooldown > 0) portalCooldown--;
    }

    // Removal
    public boolean m_6084_() { return removalReason == null; }
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason m_146911_() { return removalReason; }
    /** Removes the entity once; one that was in its level leaves it, firing EntityLeaveLevelEvent. */
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (level != null) level.removeEntity(this);
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    /** Through the destination's portals, as a portal takes it. */
    public Entity m_5489_(ServerLevel destination) {
        return changeDimension(destination, destination.m_8871_());
    }

    /**
     * Unless EntityTravelToDimensionEvent is cancelled, the teleporter places what arrives (see {@link #arrive});
     * an entity that did not cross itself is removed as CHANGED_DIMENSION.
     */
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        if (!(level instanceof ServerLevel from) || m_213877_()) return null;
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()))) return null;
        Entity arrived = teleporter.placeEntity(this, from, destination, yRot, spawnPortal -> arrive(destination));
        if (arrived != this) m_142687_(RemovalReason.CHANGED_DIMENSION);
        return arrived;
    }

    /** Host-only: what arrives in destination: a copy of this entity made there (null if none can be made). */
    protected Entity arrive(ServerLevel destination) {
        Entity copy = type.m_20615_(destination);
        if (copy == null) return null;
        CompoundTag data = new CompoundTag();
        m_7380_(data);
        copy.m_7378_(data);
        copy.uuid = uuid;
        copy.persistentData = persistentData == null ? null : persistentData.m_6426_();
        copy.portalCooldown = portalCooldown;
        copy.deltaMovement = deltaMovement;
        copy.m_7678_(x, y, z, yRot, xRot);
        destination.m_7967_(copy);
        return copy;
    }

    /** Host-only: moves this entity itself from its level into destination, leaving the old one as CHANGED_DIMENSION. */
    protected void crossTo(ServerLevel destination) {
        removalReason = RemovalReason.CHANGED_DIMENSION;
        if (level != null) level.removeEntity(this);
        removalReason = null;
        level = destination;
        destination.m_7967_(this);
    }

    // Damage, naming, messages
    public DamageSources m_269291_() { return new DamageSources(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public Component m_7755_() { return Component.m_237113_(String.valueOf(type)); }
    public void m_213846_(Component message) {
    }
    protected int m_8088_() { return 0; }
    public boolean m_20310_(int level) { return m_8088_() >= level; }
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, level instanceof ServerLevel sl ? sl : null, m_20194_(), m_8088_());
    }

    public void m_7938_(Entity taken, int count) {
    }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level == null) return null;
        ItemEntity drop = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(drop);
        return drop;
    }

    protected void m_7380_(CompoundTag tag) {
    }
    protected void m_7378_(CompoundTag tag) {
    }

    public enum RemovalReason {
        KILLED,
        DISCARDED,
        CHANGED_DIMENSION,
        UNLOADED_WITH_PLAYER
    }
}
