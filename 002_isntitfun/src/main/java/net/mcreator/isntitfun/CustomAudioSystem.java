package net.mcreator.isntitfun;

import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CustomAudioSystem {

    /**
     * One generator serves the initial timer, the player pick, the track pick and the phrase pick.
     */
    private static final Random RANDOM = new Random();

    // Custom music sound event IDs matching the registered names
    private static final String[] MUSIC_POOL = {
            "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven"
    };

    /**
     * The phrase is drawn separately from the track, so any phrase can go with any track.
     */
    private static final String[] MUSIC_PHRASES = {
            "so fun", "is happy", "666", "oooojjjjjj", "over", "there", "its so fun", "they are"
    };

    // Timer controls to handle randomized intervals (between 2 mins and 10 mins)
    private static int musicTimerTicks = 2400 + RANDOM.nextInt(9601);

    // Track states for the persistent subtitle text during playback
    private static ServerPlayer activeTrackPlayer = null;
    private static String activePhrase = "";
    /**
     * Used only while positive. It is set together with activeTrackPlayer and activePhrase, so the
     * empty initial phrase is never sent.
     */
    private static int textRemainingTicks = 0;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // All state here is static and shared by every ServerLevel. Each populated level's END
        // tick decrements the countdown once.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel world) {
            // Levels with no players skip both the subtitle and the countdown. This also keeps the
            // nextInt call below from receiving zero, which would throw.
            if (world.m_6907_().isEmpty()) return;

            // Handle persistent text display during active music playback.
            // The action bar message is reapplied every 40 ticks for the track's duration, by the
            // target's own level only, so other levels' ticks leave it alone.
            if (activeTrackPlayer != null && textRemainingTicks > 0 && activeTrackPlayer.m_9236_() == world) {
                if (world.m_6907_().contains(activeTrackPlayer) && activeTrackPlayer.m_6084_()) {

                    // Re-trigger the overlay text on the action bar every 40 ticks
                    if (textRemainingTicks % 40 == 0) {
                        // With 900 ticks the first resend is at 880 (900 % 40 = 20), then every 40
                        // ticks down to 40. That gives 22 resends after the initial send.
                        activeTrackPlayer.m_5661_(Component.m_237113_(activePhrase), true);
                    }
                    textRemainingTicks--;
                } else {
                    // Target left the game or died; stop showing the text
                    activeTrackPlayer = null;
                    textRemainingTicks = 0;
                }
            }

            // Count down to the next custom music event
            musicTimerTicks--;
            if (musicTimerTicks <= 0) {
                // Pick a random player in this level
                Player randomPlayer = world.m_6907_().get(RANDOM.nextInt(world.m_6907_().size()));

                // The timer is reset below even when this check fails, so a skipped pick waits a
                // full new interval.
                if (randomPlayer instanceof ServerPlayer targetPlayer) {
                    triggerCustomAmbientMusic(world, targetPlayer);
                }

                // Reset timer to a randomized duration between 2.0 and 10.0 minutes (2,400 - 12,000 ticks)
                musicTimerTicks = 2400 + RANDOM.nextInt(9601);
            }
        }
    }

    /**
     * True while a track's text is still being shown.
     */
    public static boolean isAudioActive() {
        return activeTrackPlayer != null && textRemainingTicks > 0;
    }

    /**
     * Starts the music countdown afresh.
     */
    public static void resetTimer() {
        musicTimerTicks = 2400 + RANDOM.nextInt(9601);
    }

    public static void triggerCustomAmbientMusic(ServerLevel world, ServerPlayer player) {
        triggerCustomAmbientMusic(world, player, null);
    }

    /**
     * Any running subtitle is replaced here, so only one player is tracked at a time. A null
     * phrase picks one of MUSIC_PHRASES at random.
     */
    public static void triggerCustomAmbientMusic(ServerLevel world, ServerPlayer player, String selectedPhrase) {
        // Select a random custom music track from the defined pool
        String selectedTrack = MUSIC_POOL[RANDOM.nextInt(MUSIC_POOL.length)];

        // Look up the mod's registered sound event for the track
        SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("isnt_it_fun", selectedTrack));

        // If a name in MUSIC_POOL has no registered sound event, the lookup finds nothing. No
        // sound plays, no subtitle is set, and any previous subtitle keeps running.
        if (soundEvent != null) {
            // Play at the player's position in the MUSIC sound category
            world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    soundEvent, SoundSource.MUSIC, 1.0F, 1.0F);

            // Prepare the dynamic overlay text tracker parameters
            activeTrackPlayer = player;
            activePhrase = selectedPhrase != null ? selectedPhrase : MUSIC_PHRASES[RANDOM.nextInt(MUSIC_PHRASES.length)];

            // Fixed estimate of the track duration (45 seconds = 900 ticks)
            int trackLengthSeconds = 45;
            // This count does not depend on the chosen sound's real length.
            textRemainingTicks = trackLengthSeconds * 20;

            // Push the first string update instantly to send the action bar message
            activeTrackPlayer.m_5661_(Component.m_237113_(activePhrase), true);
        }
    }
}
