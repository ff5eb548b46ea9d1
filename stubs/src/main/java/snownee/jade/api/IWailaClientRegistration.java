// Stand-in for Jade: snownee.jade.api.IWailaClientRegistration.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

/**
 * Jade's interface declares more methods, such as registerEntityComponent.
 */
public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
