/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Records what a frame draws: fills, textures and text, with their screen positions. */
public class GuiGraphics {
    private static final Set<ResourceLocation> reportedMissing = new HashSet<>();

    private final int width, height;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();
    private final Set<String> summary = new LinkedHashSet<>();
    /** How opaque each texture drawn so far stands: one drawn over itself covers more. */
    private final Map<ResourceLocation, Float> coverage = new HashMap<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<String> drawn() { return drawn; }
    /** What a player sees drawn, without positions: one entry per fill colour, texture and text. */
    public Set<String> summary() { return summary; }

    public int guiWidth() { return width; }
    public int m_280182_() { return width; }
    public int guiHeight() { return height; }
    public int m_280206_() { return height; }
    public PoseStack pose() { return pose; }
    public PoseStack m_280168_() { return pose; }

    /**
     * Corners are recorded as passed; the game's fill swaps them, so either order covers the same
     * area.
     */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int[] a = pose.apply(x1, y1), b = pose.apply(x2, y2);
        drawn.add(String.format("fill %08x %d %d %d %d", argb, a[0], a[1], b[0], b[1]));
        summary.add(String.format("fill %06x", argb & 0xFFFFFF));
    }
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) { fill(x1, y1, x2, y2, argb); }

    /**
     * u, v and the texture size are ignored here, so the record keeps only position, size and
     * alpha.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        // A texture missing from the classpath draws nothing here and is reported once; the game
        // logs the failure and draws its missing-texture pattern instead.
        if (GuiGraphics.class.getClassLoader().getResource(path) == null) {
            if (reportedMissing.add(texture)) Main.say("Failed to load texture: " + texture);
            return;
        }
        int[] a = pose.apply(x, y);
        float alpha = RenderSystem.getShaderColor()[3];
        drawn.add(String.format("texture %s %d %d %d %d alpha %.2f", texture, a[0], a[1], w, h, alpha));
        float under = coverage.getOrDefault(texture, 0.0F), seen = 1 - (1 - under) * (1 - alpha);
        coverage.put(texture, seen);
        summary.remove(textureSeen(texture, under));
        summary.add(textureSeen(texture, seen));
    }

    private static String textureSeen(ResourceLocation texture, float alpha) {
        return "texture " + texture + (alpha < 1 ? String.format(" at %.0f%%", alpha * 100) : "");
    }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        blit(texture, x, y, u, v, w, h, texW, texH);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        int[] a = pose.apply(x, y);
        drawn.add(String.format("text \"%s\" %d %d %08x scale %.2f", text, a[0], a[1], color, pose.scaleX()));
        summary.add("text \"" + text + "\"");
        return x + font.width(text);
    }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawString(font, text, x, y, color, shadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color, true);
    }
    public void m_280653_(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text, x, y, color); }
}
