/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.width = guiScaledWidth;
        this.height = guiScaledHeight;
    }

    public int getGuiScaledWidth() { return width; }
    public int m_85445_() { return width; }
    public int getGuiScaledHeight() { return height; }
    public int m_85446_() { return height; }
}
