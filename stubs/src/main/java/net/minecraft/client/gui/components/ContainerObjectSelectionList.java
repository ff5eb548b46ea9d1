// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.ContainerObjectSelectionList.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        implements GuiEventListener, NarratableEntry {
    private final Minecraft minecraft;
    private final int itemHeight;
    protected int f_93388_;
    private int height;
    private int y0;
    private int y1;
    private final List<E> children = new ArrayList<>();

    public ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.minecraft = minecraft;
        this.f_93388_ = width;
        this.height = height;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
    }

    protected int m_7085_(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public int m_5759_() {
        return 220;
    }

    protected int m_5756_() {
        return this.f_93388_ / 2 + 124;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract List<? extends GuiEventListener> m_6702_();

        public abstract List<? extends NarratableEntry> m_142437_();
    }
}
