// Stand-in for Minecraft 1.20.1: net.minecraft.client.Screenshot.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Screenshot {
    public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> messageConsumer) {
    }
}
