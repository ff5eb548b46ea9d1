// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.contents.TranslatableContents.
package net.minecraft.network.chat.contents;

public class TranslatableContents {
}
