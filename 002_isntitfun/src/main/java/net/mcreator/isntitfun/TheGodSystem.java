/*
 * Client-side event that, after a random delay, freezes the player for 100 ticks and turns the
 * camera toward a point high behind them while a sound plays and the screen reddens. onClientTick
 * starts the event, computes the target angles, eases yaw and pitch toward them, and at the end
 * restores the starting view and sets a longer cooldown. onMovementInput blanks movement input
 * while the event runs. onRenderGui reads the same static eventTick and target angles to draw a
 * red overlay, an image placed where the target direction falls on screen, and, from tick 40, a
 * full-screen image that shakes.
 */
package net.mcreator.isntitfun;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TheGodSystem {

	private static final ResourceLocation GIYGAS_TEXTURE = new ResourceLocation("isnt_it_fun",
			"textures/screens/giygas.png");
	private static final ResourceLocation STAY_WITH_US_TEXTURE = new ResourceLocation("isnt_it_fun",
			"textures/screens/stay_with_us.png");
	private static final ResourceLocation CURSED_SOUND = new ResourceLocation("isnt_it_fun", "cursed1");

	private static final int TICKS_PER_MINUTE = 1200;
	/**
	 * Added to a fresh random delay after each event, so later gaps are 36000 to 54000 ticks (30
	 * to 45 minutes), while the first is only 15 to 30 minutes.
	 */
	private static final int COOLDOWN_TICKS = TICKS_PER_MINUTE * 15;
	private static int eventTimer = getRandomDelay();

	public static boolean isGodEventActive = false;
	private static int eventTick = 0;

	private static SoundInstance playingSound = null;

	private static float startYaw;
	private static float startPitch;
	/**
	 * Public and read by onRenderGui to place the image over the direction the camera is turning
	 * toward.
	 */
	public static float targetYaw;
	public static float targetPitch;

	private static int getRandomDelay() {
		int minTicks = TICKS_PER_MINUTE * 15;
		int maxTicks = TICKS_PER_MINUTE * 30;
		return minTicks + (int) (Math.random() * (maxTicks - minTicks));
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		Minecraft mc = Minecraft.m_91087_();
		LocalPlayer player = mc.f_91074_;
		if (player == null || mc.f_91073_ == null)
			return;

		if (!isGodEventActive) {
			eventTimer--;
			if (eventTimer <= 0) {
				isGodEventActive = true;
				eventTick = 0;
				// Forces first person so the turn is seen from the player's own eyes.
				mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);

				// Point above and behind the player that the camera turns towards
				Vec3 look = player.m_20154_();
				// Example: a player facing +Z has look (0, 0, 1), so the target is 50 blocks
				// toward -Z and 35 above the feet. dX = 0 and dZ = -50 give atan2 = -90°, so
				// desiredYaw = -180°; dY is positive, so the negated pitch is negative.
				Vec3 targetPos = player.m_20182_().m_82520_(-look.f_82479_ * 50.0, 35.0, -look.f_82481_ * 50.0);

				double dX = targetPos.f_82479_ - player.m_20185_();
				double dY = targetPos.f_82480_ - player.m_20188_();
				double dZ = targetPos.f_82481_ - player.m_20189_();
				double dist = Math.sqrt(dX * dX + dZ * dZ);

				float desiredYaw = (float) (Math.toDegrees(Math.atan2(dZ, dX)) - 90.0);
				float desiredPitch = (float) -Math.toDegrees(Math.atan2(dY, dist));

				startYaw = player.m_146908_();
				startPitch = player.m_146909_();

				// targetYaw is startYaw plus the difference as returned by Mth.m_14177_, rather
				// than desiredYaw itself, so the easing runs from startYaw along that difference.
				float yawDiff = Mth.m_14177_(desiredYaw - startYaw);
				targetYaw = startYaw + yawDiff;
				targetPitch = desiredPitch;

				SoundEvent sound = SoundEvent.m_262824_(CURSED_SOUND);
				playingSound = SimpleSoundInstance.m_119755_(sound, 1.0F, 1.0F);
				mc.m_91106_().m_120367_(playingSound);
			}
		} else {
			eventTick++;

			if (eventTick >= 100) {
				isGodEventActive = false;
				// The view is restored and the cooldown rearmed on the same tick the event flag
				// clears.
				eventTimer = COOLDOWN_TICKS + getRandomDelay();

				if (playingSound != null) {
					mc.m_91106_().m_120399_(playingSound);
					playingSound = null;
				}

				player.m_146922_(startYaw);
				player.f_20885_ = startYaw;
				player.f_20883_ = startYaw;
				player.m_146926_(startPitch);
			} else {
				// Called with zeros on every event tick, alongside the input blanking in
				// onMovementInput.
				player.m_20334_(0.0, 0.0, 0.0);

				// Divides by 130 while the event ends at 100, so the cosine ease stops partway. At
				// tick 50 ease is about 0.32, and at tick 99 about 0.87 of the turn.
				float progress = eventTick / 130.0F;
				float ease = (float) (0.5 * (1.0 - Math.cos(Math.PI * progress)));

				player.m_146922_(startYaw + (targetYaw - startYaw) * ease);
				player.f_20885_ = player.m_146908_();
				player.f_20883_ = player.m_146908_();
				player.m_146926_(startPitch + (targetPitch - startPitch) * ease);
			}
		}
	}

	@SubscribeEvent
	public static void onMovementInput(MovementInputUpdateEvent event) {
		if (isGodEventActive) {
			// Runs on every input update while the flag is set, so keys pressed during the event
			// have no effect.
			event.getInput().f_108567_ = 0.0F;
			event.getInput().f_108566_ = 0.0F;
			event.getInput().f_108572_ = false;
			event.getInput().f_108573_ = false;
		}
	}

	@SubscribeEvent
	public static void onRenderGui(RenderGuiEvent.Post event) {
		if (!isGodEventActive)
			return;

		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null)
			return;

		int width = event.getGuiGraphics().m_280182_();
		int height = event.getGuiGraphics().m_280206_();
		float partialTicks = event.getPartialTick();

		event.getGuiGraphics().m_280168_().m_85836_();
		// The z offset of 1000 draws these layers in front of the rest of the GUI.
		event.getGuiGraphics().m_280168_().m_252880_(0.0F, 0.0F, 1000.0F);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();

		// Uses the same 130-tick cosine as the tick handler, with partialTicks added for smooth
		// frames. Example: at tick 50 ease is about 0.32, alpha 0.21 and alphaByte 53; the full
		// 0.65 would give 165.
		float exactProgress = (eventTick + partialTicks) / 130.0F;
		float ease = (float) (0.5 * (1.0 - Math.cos(Math.PI * exactProgress)));

		float redAlpha = ease * 0.65F;
		int alphaByte = (int) (redAlpha * 255.0F);
		// Packs the alpha into the top byte of an ARGB colour with full red.
		int redColor = (alphaByte << 24) | 0xFF0000;
		event.getGuiGraphics().m_280509_(0, 0, width, height, redColor);

		float currentYaw = mc.f_91074_.m_5675_(partialTicks);
		float currentPitch = mc.f_91074_.m_5686_(partialTicks);

		float yawDiff = Mth.m_14177_(currentYaw - targetYaw);
		float pitchDiff = currentPitch - targetPitch;

		// Project the target direction onto the screen using the current field of view
		if (Math.abs(yawDiff) < 80.0F && Math.abs(pitchDiff) < 80.0F) {
			float fovY = (float) Math.toRadians(mc.f_91066_.m_231837_().m_231551_().floatValue());
			float aspect = (float) width / height;
			// Example: a 70° vertical view at aspect 16/9 gives tan(35°) × 1.78 ≈ 1.245, so fovX
			// is about 102.5°.
			float fovX = 2.0F * (float) Math.atan(Math.tan(fovY / 2.0F) * aspect);

			// A yawDiff of 0 puts the image at the horizontal centre; the tangent ratio maps an
			// angle at the edge of fovX to the edge of the screen.
			float screenX = width / 2.0F - (float) Math.tan(Math.toRadians(yawDiff)) / (float) Math.tan(fovX / 2.0F)
					* (width / 2.0F);
			float screenY = height / 2.0F - (float) Math.tan(Math.toRadians(pitchDiff)) / (float) Math.tan(fovY / 2.0F)
					* (height / 2.0F);

			// The image side is 20% of the screen height, and it is centred on the projected
			// point.
			int imgSize = (int) (height * 0.20F);
			int drawX = (int) screenX - imgSize / 2;
			int drawY = (int) screenY - imgSize / 2;

			event.getGuiGraphics().m_280163_(GIYGAS_TEXTURE, drawX, drawY, 0.0F, 0.0F, imgSize, imgSize, imgSize, imgSize);
		}

		if (eventTick >= 40) {
			// (random - 0.5) × 4 lies between -2 and 2, and the int cast truncates it to -1, 0 or
			// 1 pixels: 0.9 gives 1.6, which becomes 1.
			int shakeX = (int) ((Math.random() - 0.5) * 4.0);
			int shakeY = (int) ((Math.random() - 0.5) * 4.0);
			event.getGuiGraphics().m_280163_(STAY_WITH_US_TEXTURE, shakeX, shakeY, 0.0F, 0.0F, width, height, width, height);
		}

		RenderSystem.disableBlend();
		event.getGuiGraphics().m_280168_().m_85849_();
	}

}
