// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.MultiPlayerGameMode.
package net.minecraft.client.multiplayer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) {
    }

    public void m_105208_(int containerId, int buttonId) {
    }

    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }
}
