/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public List<Button> buttons() { return buttons; }

    /** As the game does on opening: minecraft, font and size, then init. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.font;
        f_96543_ = width;
        f_96544_ = height;
        buttons.clear();
        m_7856_();
    }

    protected void m_7856_() {}
    public void m_86600_() {}

    /**
     * Draws only the buttons, while the game's Screen draws every renderable widget it holds.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button b : buttons) b.render(graphics);
    }

    public boolean m_7043_() { return true; }
    public boolean m_6913_() { return true; }

    /**
     * Takes only Buttons, while the game's version accepts any renderable widget.
     */
    protected <T extends Button> T m_142416_(T widget) {
        buttons.add(widget);
        return widget;
    }
    protected void m_169413_() { buttons.clear(); }

    public void removed() {}
}
