// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    protected int f_97731_;
    protected final T f_97732_;
    protected Slot f_97734_;
    protected int f_97735_;
    protected int f_97736_;
    private final Inventory playerInventory;
    private int slotColor = 0x80FFFFFF;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.playerInventory = playerInventory;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - this.f_97735_;
        double my = mouseY - this.f_97736_;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    protected boolean m_7467_(double mouseX, double mouseY, int left, int top, int button) {
        return mouseX < left || mouseY < top || mouseX >= left + this.f_97726_ || mouseY >= top + this.f_97727_;
    }

    protected void m_6597_(Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) slotId = slot.f_40219_;
        this.f_96541_.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, button, type, this.f_96541_.f_91074_);
    }

    /** The background, the widgets, then the slot under the mouse and the labels. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Slots, their items and the carried stack are never drawn and m_280072_ is never called
        // here, unlike Minecraft.
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.f_97734_ = findSlot(mouseX, mouseY);
        m_280003_(graphics, mouseX, mouseY);
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.m_6659_() && m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) return slot;
        }
        return null;
    }

    /** Widgets first; then a click on a slot (shift: quick move) or outside the window (drops what is carried). */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        int slotId = slot != null ? slot.f_40219_
                : m_7467_(mouseX, mouseY, this.f_97735_, this.f_97736_, button) ? -999 : -1;
        // Only left and right buttons click, with no drag splitting, double-click gathering or
        // middle-click clone, unlike Minecraft.
        if (slotId == -1 || (button != 0 && button != 1)) return false;
        m_6597_(slot, slotId, button, slotId != -999 && m_96638_() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    /** Esc or the inventory key closes the menu. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Number keys do not swap with the hotbar and the drop key throws nothing here, unlike
        // Minecraft.
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            m_7379_();
            return true;
        }
        return false;
    }

    @Override
    public void m_7379_() {
        this.f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }

    @Override
    public void m_7861_() {
        if (this.f_96541_.f_91074_ != null) this.f_97732_.m_6877_(this.f_96541_.f_91074_);
    }

    protected void m_181908_() {
    }

    @Override
    public void m_86600_() {
        // Runs whether or not the player is alive, while Minecraft closes the menu instead when
        // the player is dead or removed.
        m_181908_();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    public int getSlotColor(int index) {
        return slotColor;
    }

    public T m_6262_() {
        return this.f_97732_;
    }

    public int getGuiLeft() {
        return this.f_97735_;
    }

    public int getGuiTop() {
        return this.f_97736_;
    }
}
