// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.ContainerObjectSelectionList.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;

/**
 * Rows of itemHeight from y0 + 4 (less the scroll) down to y1, each getRowWidth() wide and centred; rendering
 * hands each row its place, and clicks, keys and typing go to the row under the mouse or the focused row.
 */
public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>>
        implements Renderable, GuiEventListener, NarratableEntry {
    private final Minecraft minecraft;
    private final int itemHeight;
    protected int f_93388_;
    private int height;
    private int y0;
    private int y1;
    private double scroll;
    private final List<E> children = new ArrayList<>();
    private E focused;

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

    private int rowTop(int index) {
        return y0 + 4 - (int) scroll + index * itemHeight;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the rows are drawn. The real list also paints its background, its scrollbar and the
        // shading at the top and bottom, and this stub renders none of these.
        int left = f_93388_ / 2 - m_5759_() / 2 + 2;
        for (int i = 0; i < children.size(); i++) {
            int top = rowTop(i);
            if (top + itemHeight < y0 || top > y1) continue;
            boolean hovering = entryAt(mouseX, mouseY) == children.get(i);
            children.get(i).m_6311_(graphics, i, top, left, m_5759_(), itemHeight - 4, mouseX, mouseY, hovering, partialTick);
        }
    }

    private E entryAt(double mouseX, double mouseY) {
        int half = m_5759_() / 2;
        int offset = (int) Math.floor(mouseY - y0) + (int) scroll - 4;
        int row = offset / itemHeight;
        boolean inside = mouseX < m_5756_() && mouseX >= f_93388_ / 2 - half && mouseX <= f_93388_ / 2 + half
                && mouseY >= y0 && mouseY <= y1;
        return inside && offset >= 0 && row < children.size() ? children.get(row) : null;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Unlike the real list, a click on the scrollbar column does not start a scrollbar drag.
        // Clicks reach a row only while mouseX is left of m_5756_().
        E entry = entryAt(mouseX, mouseY);
        if (entry == null || !entry.m_6375_(mouseX, mouseY, button)) return false;
        focused = entry;
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int max = Math.max(0, children.size() * itemHeight + 4 - (y1 - y0 - 4));
        scroll = Math.max(0, Math.min(max, scroll - delta * itemHeight / 2.0));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private GuiEventListener focused;

        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovering, float partialTick);

        public abstract List<? extends GuiEventListener> m_6702_();

        public abstract List<? extends NarratableEntry> m_142437_();

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            for (GuiEventListener child : m_6702_()) {
                if (!child.m_6375_(mouseX, mouseY, button)) continue;
                if (focused != null && focused != child) focused.m_93692_(false);
                focused = child;
                child.m_93692_(true);
                return true;
            }
            return false;
        }

        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean m_5534_(char codePoint, int modifiers) {
            return focused != null && focused.m_5534_(codePoint, modifiers);
        }
    }
}
