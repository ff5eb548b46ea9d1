// Stand-in for Jade: snownee.jade.api.ITooltip.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);
}
