/*
 * Opens the handbook screen, replacing whatever screen the client is showing.
 */
package com.dalretia.mod.client;

import net.minecraft.client.Minecraft;

/** Client-side entry points. */
public final class ClientHooks {

    private ClientHooks() {}

    public static void openHandbook() {
        Minecraft.m_91087_().m_91152_(new HandbookScreen());
    }
}
