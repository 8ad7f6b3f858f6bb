/*
 * Covers the client screen with black and a centred message while the player has the Darkness
 * effect. In the woodland dimension it also swaps the fog for black fog that fades between 2 and
 * 10 blocks.
 */
package net.mcreator.isntitfun;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientWoodtakerOverlay {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.font == null) return;
        if (mc.player.hasEffect(MobEffects.DARKNESS)) {
            GuiGraphics graphics = event.getGuiGraphics();
            int screenWidth  = graphics.guiWidth();
            int screenHeight = graphics.guiHeight();

            // black background
            graphics.fill(0, 0, screenWidth, screenHeight, 0xFF000000);

            // draw text at 2.5x scale
            String message = "lets go to the playhouse";
            PoseStack pose = graphics.pose();
            pose.pushPose();
            float scale = 2.5F;
            // The transform is moved to the screen centre before scaling by 2.5. Drawing at x =
            // -textWidth/2 and y = -4 then centres the text on that point.
            pose.translate(screenWidth / 2F, screenHeight / 2F, 0.0F);
            pose.scale(scale, scale, scale);
            int textWidth = mc.font.width(message);
            graphics.drawString(
                    mc.font,
                    message,
                    -textWidth / 2,
                    -4,
                    0xFFFFFFFF,
                    false
            );
            pose.popPose();
        }
    }

    @SubscribeEvent
    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // `WoodlandDimensionSystem.WOODLAND_DIM_KEY` is compared by `equals` against the
        // dimension's `ResourceLocation`, so the fog is black only in that dimension.
        if (mc.level.dimension().location().equals(WoodlandDimensionSystem.WOODLAND_DIM_KEY)) {
            event.setRed(0.0F);
            event.setGreen(0.0F);
            event.setBlue(0.0F);
        }
    }

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        if (mc.level.dimension().location().equals(WoodlandDimensionSystem.WOODLAND_DIM_KEY)) {
            event.setNearPlaneDistance(2.0F);
            event.setFarPlaneDistance(10.0F);
            // Cancelling the event is what makes Forge apply the shortened 2–10 block fog.
            event.setCanceled(true);
        }
    }
}
