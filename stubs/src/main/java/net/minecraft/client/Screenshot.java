// Stand-in for Minecraft 1.20.1: net.minecraft.client.Screenshot.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public class Screenshot {
    /** Writes a PNG of the target's size into gameDirectory/screenshots (blank: nothing is drawn) and tells how it went. */
    public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> messageConsumer) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(target.f_83915_, target.f_83916_, BufferedImage.TYPE_INT_RGB), "png", file);
            messageConsumer.accept(Component.m_237110_("screenshot.success", Component.m_237113_(file.getName())));
        } catch (IOException e) {
            messageConsumer.accept(Component.m_237110_("screenshot.failure", e.getMessage()));
        }
    }
}
