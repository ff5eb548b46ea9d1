// Stand-in for Jade: snownee.jade.api.IWailaCommonRegistration.
package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Jade's interface declares more methods, such as registerEntityDataProvider.
 */
public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider,
                                   Class<? extends BlockEntity> blockEntityClass);
}
