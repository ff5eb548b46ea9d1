// Stand-in for Minecraft 1.20.1: net.minecraft.gametest.framework.GameTestHelper.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * A test's view of the world: positions are relative to the test's origin. fail() records the
 * message and throws GameTestAssertException, which ends the test as in the game.
 */
public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Delayed> delayed = new ArrayList<>();
    private boolean succeeded;
    @Nullable private String failure;
    /** Host-only: the test's current tick, advanced by the runner. */
    public long tick;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    /** A task queued by runAfterDelay, due at the given tick of the test. */
    public record Delayed(long ticks, Runnable task) {
    }

    public ServerLevel m_177100_() { return level; }

    /**
     * Only adds the origin here; the game also applies the test's rotation about the structure
     * position.
     */
    public BlockPos m_177449_(BlockPos relative) {
        return relative.m_7918_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
    }

    /**
     * Likewise unrotated here, unlike the game.
     */
    public Vec3 m_177227_(Vec3 relative) {
        return relative.m_82520_(origin.m_123341_(), origin.m_123342_(), origin.m_123343_());
    }

    public void m_177245_(BlockPos relative, Block block) {
        m_177252_(relative, block.m_49966_());
    }

    public void m_177252_(BlockPos relative, BlockState state) {
        level.m_7731_(m_177449_(relative), state, 3);
    }

    @Nullable
    public BlockEntity m_177347_(BlockPos relative) {
        return level.m_7702_(m_177449_(relative));
    }

    public <T extends Comparable<T>> void m_177255_(BlockPos relative, Property<T> property, T value) {
        T actual = level.m_8055_(m_177449_(relative)).m_61143_(property);
        // The game also reports a missing property and throws a position-carrying assertion error
        // with different wording.
        if (!value.equals(actual)) m_177284_("expected " + value + " but got " + actual + " at " + relative);
    }

    public <E extends Entity> E m_177176_(EntityType<E> type, BlockPos relative) {
        E entity = type.m_20615_(level);
        BlockPos at = m_177449_(relative);
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    public <E extends Mob> E m_177329_(EntityType<E> type, BlockPos relative) {
        E mob = m_177176_(type, relative);
        mob.m_21557_(true);
        return mob;
    }

    public void m_177306_(long ticks, Runnable task) {
        delayed.add(new Delayed(tick + ticks, task));
    }

    /** Tasks queued by runAfterDelay, for whatever drives the test's ticks. */
    public List<Delayed> delayed() { return delayed; }

    public void m_177412_() {
        if (failure == null) succeeded = true;
    }

    public void m_177284_(String message) {
        if (failure == null) failure = message;
        throw new GameTestAssertException(message);
    }

    public boolean succeeded() { return succeeded; }

    @Nullable
    public String failure() { return failure; }
}
