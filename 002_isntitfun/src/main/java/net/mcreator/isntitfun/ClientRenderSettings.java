/*
 * Drives the client-side look of the maze dimension and a timed horror post-shader. Each client
 * tick, `onClientTick` decides from `shaderTicksRemaining` and the player's current dimension
 * whether the shader should be active, then loads or removes it. The two fog handlers and the GUI
 * overlay act only while the player is in the maze: they draw short grey fog and a large faint
 * message across the screen. `triggerHorrorShader` and `onClientTick` share the static countdown,
 * and `applyClassicLighting` rewrites the player's saved video options when they log in.
 */
package net.mcreator.isntitfun;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientRenderSettings {
    private static final ResourceLocation MAZE_DIMENSION_LOCATION =
            new ResourceLocation("isnt_it_fun", "the_maze");
    private static final ResourceLocation HORROR_SHADER =
            new ResourceLocation("isnt_it_fun", "shaders/post/horror_sat.json");

    /**
     * Countdown in client ticks. It is set by `triggerHorrorShader`, counts down outside the maze,
     * and is cleared inside it.
     */
    private static int shaderTicksRemaining = 0;

    // Messages cycled on screen while in the maze
    private static final String[] MAZE_MESSAGES = {
            "go to exit",
    };
    private static final long MESSAGE_CYCLE_MILLIS = 10_000L;

    public static void triggerHorrorShader(int ticks) {
        // Overwrites any countdown still running rather than adding to it. A call with 3 keeps the
        // shader for three more ticks outside the maze: 3→2, 2→1, 1→0, and the shader is removed
        // on the fourth tick.
        shaderTicksRemaining = ticks;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only, and does nothing while no world is loaded.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        boolean inMaze = isPlayerInMaze();
        boolean shouldHaveShader = shaderTicksRemaining > 0 || inMaze;

        if (shouldHaveShader) {
            // The shader is reloaded only when no effect is active or a different one is. This
            // avoids rebuilding it every tick, and it replaces any other post effect that is
            // running.
            if (mc.gameRenderer.currentEffect() == null ||
                    !mc.gameRenderer.currentEffect().getName().equals(HORROR_SHADER.toString())) {
                mc.gameRenderer.loadEffect(HORROR_SHADER);
            }
        } else {
            // Only removes the effect if it is this horror shader, so post effects from other
            // sources are left alone.
            if (mc.gameRenderer.currentEffect() != null &&
                    mc.gameRenderer.currentEffect().getName().equals(HORROR_SHADER.toString())) {
                mc.gameRenderer.shutdownEffect();
            }
        }

        // While in the maze the shader stays on because of `inMaze`, and the countdown is zeroed.
        // When the player leaves, the shader drops on the next tick unless it is triggered again.
        if (inMaze) {
            shaderTicksRemaining = 0;
        } else if (shaderTicksRemaining > 0) {
            shaderTicksRemaining--;
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Applies the lighting change only when the logging-in player belongs to a client-side
        // level.
        if (event.getPlayer().level().isClientSide()) {
            applyClassicLighting();
        }
    }

    /**
     * Turns off smooth lighting and sets brightness to 1.0, then saves the options, so the change
     * persists in the player's settings file.
     */
    public static void applyClassicLighting() {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.options != null) {
            mc.options.ambientOcclusion().set(false);
            mc.options.gamma().set(1.0);
            mc.options.save();
        }
    }

    private static boolean isPlayerInMaze() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null && mc.level.dimension().location().equals(MAZE_DIMENSION_LOCATION);
    }

    @SubscribeEvent
    public static void onFogRender(ViewportEvent.RenderFog event) {
        if (isPlayerInMaze()) {
            // Fog runs from 1 to 16 blocks in the maze. Cancelling the event is what makes Forge
            // use these distances instead of the vanilla ones.
            event.setNearPlaneDistance(1.0F);
            event.setFarPlaneDistance(16.0F);
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onFogColors(ViewportEvent.ComputeFogColor event) {
        if (isPlayerInMaze()) {
            // Light grey fog (0.8 on every channel), applied only in the maze.
            event.setRed(0.8F);
            event.setGreen(0.8F);
            event.setBlue(0.8F);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!isPlayerInMaze()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.font == null) return;

        long now = System.currentTimeMillis();
        // Each message is shown for ten seconds in turn by wall-clock time. For example, at 25,000
        // ms with three messages the index is 25000/10000 = 2, and 2 % 3 = 2. With the single
        // current message the index is always 0.
        int index = (int)((now / MESSAGE_CYCLE_MILLIS) % MAZE_MESSAGES.length);
        String message = MAZE_MESSAGES[index];

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = graphics.guiWidth();
        int screenHeight = graphics.guiHeight();

        PoseStack pose = graphics.pose();
        pose.pushPose();

        // Calculate scale to fit 90% of screen width
        int textWidth = mc.font.width(message);
        // Scales the text so it spans 90% of the GUI width. For example, a GUI width of 480 and a
        // text width of 50 gives 432/50 = 8.64.
        float scale = (screenWidth * 0.9f) / textWidth;

        // Center and scale from center
        pose.translate(screenWidth / 2F, screenHeight / 2F, 0.0F);
        // The translate runs first, so scaling grows the text around the screen centre; push and
        // pop keep this transform from leaking into later GUI drawing.
        pose.scale(scale, scale, scale);

        // 20% opacity (alpha ~0.2 → 0x33), text centered at (0,0)
        int alpha = 0x33;
        // The alpha goes in the top byte over white, giving 0x33FFFFFF.
        int color = (alpha << 24) | 0xFFFFFF;

        // Drawing at x = -textWidth/2 and y = -4 in scaled units centres the string on the origin,
        // which was moved to the screen centre.
        graphics.drawString(
                mc.font,
                message,
                -textWidth / 2,
                -4,
                color,
                false
        );

        pose.popPose();
    }
}
