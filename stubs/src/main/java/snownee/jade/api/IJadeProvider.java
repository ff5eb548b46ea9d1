// Stand-in for Jade: snownee.jade.api.IJadeProvider.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}
