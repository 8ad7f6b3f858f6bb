/*
 * Runs a client-side event that, after a random 20 to 40 minute countdown, plays one of four
 * sounds and shows two white full-screen cards holding the two halves of a randomly picked quote.
 * startQuoteEvent picks the quote, lays out a random timeline of tick numbers and starts the
 * sound. onClientTick then counts eventTick up, switches screens when it reaches each timeline
 * value, fades the sound near the end and rearms the countdown. The same start can be forced
 * through a client command, and all state is static, shared by the command, the tick handler and
 * the two nested classes.
 */
package net.mcreator.isntitfun;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class QuoteSystem {

	/**
	 * Sound ids for the event; startQuoteEvent picks one at random with equal odds.
	 */
	private static final ResourceLocation[] CHILL_SOUNDS = new ResourceLocation[] {
			new ResourceLocation("isnt_it_fun", "chill1"),
			new ResourceLocation("isnt_it_fun", "chill2"),
			new ResourceLocation("isnt_it_fun", "chill3"),
			new ResourceLocation("isnt_it_fun", "one")
	};

	/**
	 * Each pair is one quote: index 0 goes on the first card and index 1 on the second, and a "\n"
	 * inside a part becomes a separate line on the card.
	 */
	private static final String[][] QUOTE_GROUPS = new String[][] {
			{ "the first block you placed", "is still there\nsomewhere" },
			{ "and the player", "dreamed\nagain..." },
			{ "it is", "reading\nour thoughts" },
			{ "you are not", "seperated from\nthe world" },
			{ "let it", "breath again" }
	};

	/**
	 * Copied from the chosen pair at event start so the tick handler can build each card later
	 * without knowing which pair was picked.
	 */
	private static String currentQuotePart1 = "";
	private static String currentQuotePart2 = "";

	private static final int TICKS_PER_MINUTE = 1200;
	/**
	 * Counts down only while no event runs; the static initializer gives the first session a
	 * random delay too.
	 */
	private static int nextEventTimer = getRandomCooldown();

	/**
	 * Guards against a second start while one is running, whether the start comes from the command
	 * or the countdown.
	 */
	public static boolean isQuoteEventActive = false;
	private static int eventTick = 0;

	/**
	 * Tick numbers, counted from the event start, at which onClientTick acts; startQuoteEvent sets
	 * them fresh for each event.
	 */
	private static int timeScreen1Start;
	private static int timeScreen1End;
	private static int timeScreen2Start;
	private static int timeScreen2End;
	private static int timeFadeStart;
	private static int timeEventEnd;

	private static FadeableSound activeMusic = null;

	/**
	 * Returns 24000 to just under 48000 ticks, that is 20 to 40 minutes; the cast truncates, so
	 * the upper bound is never reached.
	 */
	private static int getRandomCooldown() {
		int minTicks = TICKS_PER_MINUTE * 20;
		int maxTicks = TICKS_PER_MINUTE * 40;
		return minTicks + (int) (Math.random() * (maxTicks - minTicks));
	}

	@SubscribeEvent
	public static void onClientCommandRegister(RegisterClientCommandsEvent event) {
		event.getDispatcher().register(
				Commands.m_82127_("isnt_it_fun")
						.then(Commands.m_82127_("run")
								.then(Commands.m_82127_("quote")
										.executes(context -> {
											Minecraft mc = Minecraft.m_91087_();
											// Only a player who passes the m_20310_(2) check
											// starts the event; anyone else just gets a "..."
											// message, and the command reports 1 either way.
											if (mc.f_91074_ != null && mc.f_91074_.m_20310_(2)) {
												startQuoteEvent();
												mc.f_91074_.m_5661_(Component.m_237113_(""), false);
											} else if (mc.f_91074_ != null) {
												mc.f_91074_.m_5661_(Component.m_237113_("..."), false);
											}
											return 1;
										}))));
	}

	public static void startQuoteEvent() {
		if (isQuoteEventActive)
			return;

		isQuoteEventActive = true;
		eventTick = 0;

		// Timeline example with mid-range random values: end 1800, first card 250 to 350, second
		// card 500 to 600 (gap 150), fade from 1740. Card times stay within 200 to 698 and the
		// fade begins at 1140 or later, so the values never collide in the else-if chain of
		// onClientTick.
		String[] selectedQuote = QUOTE_GROUPS[(int) (Math.random() * QUOTE_GROUPS.length)];
		currentQuotePart1 = selectedQuote[0];
		currentQuotePart2 = selectedQuote[1];

		timeEventEnd = 1200 + (int) (Math.random() * 1200);
		timeScreen1Start = 200 + (int) (Math.random() * 100);
		timeScreen1End = timeScreen1Start + 100;
		timeScreen2Start = timeScreen1End + 100 + (int) (Math.random() * 100);
		timeScreen2End = timeScreen2Start + 100;
		timeFadeStart = timeEventEnd - 60;

		ResourceLocation chosenSound = CHILL_SOUNDS[(int) (Math.random() * CHILL_SOUNDS.length)];
		// Kept in a field so onClientTick can start its fade 60 ticks before the end.
		activeMusic = new FadeableSound(SoundEvent.m_262824_(chosenSound));
		Minecraft.m_91087_().m_91106_().m_120367_(activeMusic);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91073_ == null)
			return;

		// Once the countdown reaches zero it stays there and the time of day is checked on every
		// tick, so the event waits for a day-cycle value below 13000 or above 23000.
		if (!isQuoteEventActive) {
			if (nextEventTimer > 0) {
				nextEventTimer--;
			} else {
				long timeOfDay = mc.f_91073_.m_46468_() % 24000;
				boolean isValidTimeOfDay = (timeOfDay < 13000 || timeOfDay > 23000);

				if (isValidTimeOfDay) {
					startQuoteEvent();
				}
			}
		} else {
			eventTick++;

			if (eventTick == timeScreen1Start) {
				mc.m_91152_(new QuoteWhiteScreen(currentQuotePart1));
			} else if (eventTick == timeScreen1End) {
				// Closes the screen only if a quote card is still showing, so a screen the player
				// opened in the meantime stays open.
				if (mc.f_91080_ instanceof QuoteWhiteScreen) {
					mc.m_91152_(null);
				}
			} else if (eventTick == timeScreen2Start) {
				mc.m_91152_(new QuoteWhiteScreen(currentQuotePart2));
			} else if (eventTick == timeScreen2End) {
				if (mc.f_91080_ instanceof QuoteWhiteScreen) {
					mc.m_91152_(null);
				}
			} else if (eventTick == timeFadeStart) {
				if (activeMusic != null) {
					activeMusic.beginFadeOut();
				}
			} else if (eventTick >= timeEventEnd) {
				isQuoteEventActive = false;
				nextEventTimer = getRandomCooldown();
			}
		}
	}

	/**
	 * Sound that can lower its own volume once beginFadeOut is called. The constructor sets volume
	 * 1.0 and plays it through the MASTER source.
	 */
	public static class FadeableSound extends AbstractTickableSoundInstance {
		private boolean isFading = false;

		public FadeableSound(SoundEvent soundEvent) {
			super(soundEvent, SoundSource.MASTER, SoundInstance.m_235150_());
			this.f_119578_ = false;
			this.f_119579_ = 0;
			this.f_119573_ = 1.0F;
			this.f_119582_ = true;
		}

		public void beginFadeOut() {
			this.isFading = true;
		}

		/**
		 * Called once per sound tick. Volume drops by 0.016 each tick, so from 1.0 it reaches zero
		 * after about 63 ticks, then it is clamped to 0 and m_119609_ is called.
		 */
		@Override
		public void m_7788_() {
			if (this.isFading) {
				this.f_119573_ -= 0.016F;
				if (this.f_119573_ <= 0.0F) {
					this.f_119573_ = 0.0F;
					this.m_119609_();
				}
			}
		}
	}

	/**
	 * Full-screen white card that draws its text in black at three times the normal scale, at a
	 * random position chosen once.
	 */
	public static class QuoteWhiteScreen extends Screen {
		private final String[] lines;
		private int textX = -1;
		private int textY = -1;

		public QuoteWhiteScreen(String text) {
			super(Component.m_237113_("Quote Screen"));
			this.lines = text.split("\n");
		}

		@Override
		public boolean m_7043_() {
			return true;
		}

		@Override
		public boolean m_6913_() {
			return false;
		}

		@Override
		protected void m_7856_() {
			// The -1 sentinel means the position is picked only on the first call, and later calls
			// keep the text where it is. Width and height are multiplied by 3 to match the scale
			// used when drawing.
			if (this.textX == -1) {
				int maxW = 0;
				for (String s : this.lines)
					maxW = Math.max(maxW, this.f_96547_.m_92895_(s) * 3);
				int maxH = this.lines.length * (this.f_96547_.f_92710_ * 3);

				// Math.max(1, ...) keeps the random range positive when the text is wider than the
				// screen minus the 40-pixel margins, which pins the text at 20. Example: width 427
				// and maxW 300 give a range of 87, so x falls between 20 and 106.
				this.textX = 20 + (int) (Math.random() * Math.max(1, this.f_96543_ - maxW - 40));
				this.textY = 20 + (int) (Math.random() * Math.max(1, this.f_96544_ - maxH - 40));
			}
		}

		@Override
		public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
			graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFFFFFFFF);
			RenderSystem.enableBlend();
			graphics.m_280168_().m_85836_();
			// Translating before scaling keeps textX/textY in screen pixels while the line offsets
			// below are scaled by 3, so each line steps down (font height + 2) × 3 pixels.
			graphics.m_280168_().m_252880_(this.textX, this.textY, 0.0F);
			graphics.m_280168_().m_85841_(3.0F, 3.0F, 1.0F);
			int curY = 0;
			for (String s : this.lines) {
				graphics.m_280056_(this.f_96547_, s, 0, curY, 0xFF000000, false);
				curY += this.f_96547_.f_92710_ + 2;
			}
			graphics.m_280168_().m_85849_();
			RenderSystem.disableBlend();
		}
	}
}
