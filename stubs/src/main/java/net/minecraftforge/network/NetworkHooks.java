// Stand-in for Forge 1.20.1: net.minecraftforge.network.NetworkHooks.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public class NetworkHooks {
    /** Opens a menu whose client side is built from its menu type with the extra data written here. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
                                  Consumer<FriendlyByteBuf> extraDataWriter) {
        FriendlyByteBuf extra = new FriendlyByteBuf();
        extraDataWriter.accept(extra);
        player.openMenu(containerSupplier, extra);
    }
}
