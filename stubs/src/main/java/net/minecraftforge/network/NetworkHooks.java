// Stand-in for Forge 1.20.1: net.minecraftforge.network.NetworkHooks.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public class NetworkHooks {
    /** Opens a menu whose client side reads extra data written by extraDataWriter; nothing is sent here. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
                                  Consumer<FriendlyByteBuf> extraDataWriter) {
    }
}
