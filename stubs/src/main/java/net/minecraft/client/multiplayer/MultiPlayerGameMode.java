// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

/** The client's actions, each sent to the server player of the connection. */
public class MultiPlayerGameMode {
    private final Connection connection;

    public MultiPlayerGameMode(Connection connection) {
        this.connection = connection;
    }

    /** A slot click, applied by the server to its open menu when the ids match. */
    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) {
        connection.sendToServer(() -> {
            ServerPlayer sp = connection.player;
            AbstractContainerMenu menu = sp.f_36096_;
            if (menu.f_38840_ != containerId || !menu.m_6875_(sp)) return;
            menu.clicked(slotId, button, clickType, sp);
            menu.m_38946_();
        });
    }

    /** A menu button, pressed on the server's open menu when the ids match. */
    public void m_105208_(int containerId, int buttonId) {
        connection.sendToServer(() -> {
            ServerPlayer sp = connection.player;
            AbstractContainerMenu menu = sp.f_36096_;
            if (menu.f_38840_ == containerId && menu.m_6875_(sp) && menu.m_6366_(sp, buttonId)) menu.m_38946_();
        });
    }

    /** A right click on a block: the server player's is sent, and the client runs its own with the local player. */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        connection.sendToServer(() -> {
            ServerPlayer sp = connection.player;
            sp.f_8941_.useItemOn(sp.m_9236_(), sp.m_21120_(hand), hand, hit);
        });
        ItemStack stack = player.m_21120_(hand);
        return ServerPlayerGameMode.useItemOn(player, player.m_9236_(), stack, hand, hit, context -> stack.m_41720_().m_6225_(context));
    }

    /** Uses the held item on the client, then the server player uses it (events first) on the server. */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        connection.sendToServer(() -> {
            ServerPlayer sp = connection.player;
            sp.f_8941_.useItem(sp.m_9236_(), sp.m_21120_(hand), hand);
        });
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        if (result.m_19095_() != stack) player.m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }
}
