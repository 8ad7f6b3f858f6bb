/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;

/** Posted after each HUD overlay, several times a frame. */
public class RenderGuiOverlayEvent extends RenderGuiEvent {
    public RenderGuiOverlayEvent(Window window, GuiGraphics guiGraphics, float partialTick) { super(window, guiGraphics, partialTick); }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(Window window, GuiGraphics guiGraphics, float partialTick) { super(window, guiGraphics, partialTick); }
    }
}
