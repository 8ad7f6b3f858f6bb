/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.gui;

/** Every glyph 5 pixels wide plus 1 of spacing, 9 high: the default font's usual measures. */
public class Font {
    public final int f_92710_ = 9;
    public int width(String text) { return text.length() * 6; }
    public int m_92895_(String text) { return width(text); }
}
