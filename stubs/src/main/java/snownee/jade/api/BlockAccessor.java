// Stand-in for Jade: snownee.jade.api.BlockAccessor.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Jade's BlockAccessor also offers getBlock, getBlockState and getPosition.
 */
public interface BlockAccessor {
    BlockEntity getBlockEntity();

    CompoundTag getServerData();
}
