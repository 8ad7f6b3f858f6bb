package net.mcreator.isntitfun;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.CameraType;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class INeedYouGodQuoteTest {
    /**
     * This prefix appears before the mod's screen images in the drawn lines and summaries of a
     * frame.
     */
    private static final String TEX = "texture isnt_it_fun:textures/screens/";

    @BeforeAll
    static void boot() throws Exception {
        Host.boot();
    }

    @BeforeEach
    void reset() {
        // Level 4 lets every command pass unless a test lowers it on purpose.
        Main.player.permissionLevel = 4;
        // The sound and freeze checks below compare against exactly this spot: x 0.5, y 64, z 0.5.
        Main.player.teleportTo(Main.server.overworld(), 0.5, 64, 0.5, 0, 0);
        Main.client.walking = false;
        Main.tick(1);
    }

    private static Object session() throws Exception {
        // Keyed by the player's UUID, this returns null when no session exists, as after a logout.
        return ((Map<?, ?>) Host.get(INeedYouSystem.class, "activeSessions")).get(Main.player.getUUID());
    }

    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static int q(String field) throws Exception {
        return (int) Host.get(QuoteSystem.class, field);
    }

    /**
     * Runs just enough ticks to bring QuoteSystem's eventTick up to the mark. For example,
     * eventTick 10 with a mark of 50 runs 40 ticks. The assertion stops a mark at or behind the
     * current tick from quietly running zero or negative ticks.
     */
    private static void tickTo(int eventTick) throws Exception {
        assertTrue(eventTick > q("eventTick"), "mark out of order");
        Main.tick(eventTick - q("eventTick"));
    }

    private static boolean drawn(String what) {
        return Main.client.lastFrame().summary().contains(what);
    }

    @Test
    void iNeedYouHoldsThePlayerUnderItsScreenFor100Ticks() throws Exception {
        // The command is followed by walking and 99 ticks, so the screen should still be up at the
        // end.
        List<String> said = Host.play("/isnt_it_fun run i need you", "walk", "tick 99");
        assertTrue(said.contains("sound started: isnt_it_fun:fifteen (master)"), said::toString);
        // Takes the last playing instance named fifteen. Its private x, y and z must equal the
        // player's spot, so the sound sits at the player.
        SoundInstance fifteen = Main.client.getSoundManager().playing().stream().filter(s -> s.getLocation().getPath().equals("fifteen")).reduce((a, b) -> b).orElseThrow();
        for (String axis : new String[] {"x", "y", "z"}) {
            Field f = AbstractSoundInstance.class.getDeclaredField(axis);
            f.setAccessible(true);
            assertEquals(axis.equals("y") ? 64.0 : 0.5, f.getDouble(fifteen), axis);
        }
        assertInstanceOf(INeedYouSystem.JumpscareScreen.class, Main.client.screen);
        assertTrue(drawn(TEX + "i_need_you.png"));
        // The player was told to walk, yet z is still 0.5, so movement is held while the screen is
        // shown.
        assertEquals(0.5, Main.player.getZ());
        // On tick 100 the screen closes, and within 5 more ticks the walk carries z past 1.
        Main.tick(1);
        assertNull(Main.client.screen);
        Main.tick(5);
        assertTrue(Main.player.getZ() > 1);
    }

    @Test
    void theGodTurnsTheCameraBehindAndAboveAndRestoresItAfter100Ticks() throws Exception {
        // Starts in third person; the event must force first person once the timer, set to 1, runs
        // out after one tick.
        Main.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        Host.set(TheGodSystem.class, "eventTimer", 1);
        assertTrue(Host.play("tick 1").contains("sound started: isnt_it_fun:cursed1 (master)"));
        assertEquals(CameraType.FIRST_PERSON, Main.client.options.getCameraType());
        // After 39 ticks of walking, the only thing in the frame is a red fill.
        Host.play("walk", "tick 39");
        assertEquals(Set.of("fill ff0000"), Main.client.lastFrame().summary());
        // On tick 40 the stay_with_us image appears, without giygas yet.
        Main.tick(1);
        assertTrue(drawn(TEX + "stay_with_us.png"));
        assertFalse(drawn(TEX + "giygas.png"));
        Main.tick(59);
        // After 59 more ticks, yaw must be more than 120 degrees from its start of 0, and pitch
        // above -20 up toward the sky, since a negative xRot looks up.
        float yaw = Main.player.getYRot();
        assertTrue(Math.abs(yaw) > 120 && Main.player.getXRot() < -20, yaw + " " + Main.player.getXRot());
        String giygas = Main.client.lastFrame().drawn().stream().filter(d -> d.startsWith(TEX + "giygas")).findFirst().orElseThrow();
        // Word 2 of the drawn line is the image's x and word 3 is its y. The numbers 240 and 135
        // are the centre of the 480 by 270 frame that the woodland tests fill.
        String[] w = giygas.split(" ");
        // still short of the point: it shows toward where the camera turns, above the centre
        assertEquals(Math.signum(yaw), Math.signum(Integer.parseInt(w[2]) + 27 - 240));
        assertTrue(Integer.parseInt(w[3]) + 27 < 135, giygas);
        assertEquals(0.5, Main.player.getZ());
        // Tick 100 stops cursed1 and puts yaw and pitch back to 0.
        assertTrue(Host.play("tick 1").contains("sound stopped: isnt_it_fun:cursed1"));
        assertEquals(List.of(0.0F, 0.0F), List.of(Main.player.getYRot(), Main.player.getXRot()));
        int next = (int) Host.get(TheGodSystem.class, "eventTimer");
        // The rearmed timer must fall between 36000 and 54000 ticks.
        assertTrue(next >= 36000 && next < 54000, "" + next);
        assertTrue(Main.client.lastFrame().summary().isEmpty());
        // Walking resumes: z passes 1 within 5 ticks.
        Main.tick(5);
        assertTrue(Main.player.getZ() > 1);
    }

    @Test
    void quotePlaysAChillTrackUnderItsWhiteScreen() throws Exception {
        List<String> said = Host.play("/isnt_it_fun run quote");
        // The first printed line must be the start of chill1, chill2, chill3 or one on the master
        // channel.
        assertTrue(said.get(0).matches("sound started: isnt_it_fun:(chill[123]|one) \\(master\\)"), said::toString);
        tickTo(q("timeScreen1Start"));
        assertInstanceOf(QuoteSystem.QuoteWhiteScreen.class, Main.client.screen);
        assertTrue(drawn("fill ffffff") && drawn("text \"" + Host.get(QuoteSystem.class, "currentQuotePart1") + "\""));
        // Runs to timeEventEnd plus 4 ticks so the quote event is fully over before the next test,
        // which shares the same static state.
        tickTo(q("timeEventEnd"));
        Main.tick(4);
    }

    @Test
    void quoteCommandNeedsLevel2AndIsIgnoredWhileOneRuns() throws Exception {
        // At level 1 the command only prints an ellipsis in chat, and no event starts.
        Main.player.permissionLevel = 1;
        assertEquals(List.of("chat: ..."), Host.play("/isnt_it_fun run quote"));
        assertFalse(QuoteSystem.isQuoteEventActive);
        Main.player.permissionLevel = 2;
        Host.play("/isnt_it_fun run quote", "tick 10");
        Object music = Host.get(QuoteSystem.class, "activeMusic");
        int end = q("timeEventEnd");
        // A second run while the event is active prints an empty chat line. activeMusic and
        // timeEventEnd stay as they were, and eventTick still reads 10 after the 10 ticks played.
        assertEquals(List.of("chat: "), Host.play("/isnt_it_fun run quote"));
        assertSame(music, Host.get(QuoteSystem.class, "activeMusic"));
        assertEquals(List.of(end, 10), List.of(q("timeEventEnd"), q("eventTick")));
        tickTo(end);
        Main.tick(4);
    }

    @Test
    void quoteCountdownWaitsForDayThenRunsItsTimelineInOrder() throws Exception {
        // At day time 18000, a countdown already at 0 does not start the event.
        Main.server.overworld().setDayTime(18000);
        Host.set(QuoteSystem.class, "nextEventTimer", 0);
        Main.tick(1);
        assertFalse(QuoteSystem.isQuoteEventActive);
        // Day time 25000 is 1000 into the next day, and one tick there starts the event.
        Main.server.overworld().setDayTime(24000 + 1000);
        Main.tick(1);
        assertTrue(QuoteSystem.isQuoteEventActive);
        // A part may hold several lines separated by a newline, and each line is drawn as its own
        // text.
        String[] parts = {(String) Host.get(QuoteSystem.class, "currentQuotePart1"), (String) Host.get(QuoteSystem.class, "currentQuotePart2")};
        for (int i = 0; i < 2; i++) {
            // For each screen, there is no screen one tick before its start, then a white screen
            // holding that part's lines. The screen is still up one tick before its end, and gone
            // at the end.
            tickTo(q("timeScreen" + (i + 1) + "Start") - 1);
            assertNull(Main.client.screen);
            Main.tick(1);
            assertInstanceOf(QuoteSystem.QuoteWhiteScreen.class, Main.client.screen);
            for (String line : parts[i].split("\n")) assertTrue(drawn("text \"" + line + "\""), line);
            tickTo(q("timeScreen" + (i + 1) + "End") - 1);
            assertNotNull(Main.client.screen);
            Main.tick(1);
            assertNull(Main.client.screen);
        }
        SoundInstance music = (SoundInstance) Host.get(QuoteSystem.class, "activeMusic");
        tickTo(q("timeFadeStart") + 1);
        // One tick into the fade, the music volume has dropped below 1.
        assertTrue(music.getVolume() < 1);
        // The active flag is still set one tick before timeEventEnd and clears exactly on it.
        tickTo(q("timeEventEnd") - 1);
        assertTrue(QuoteSystem.isQuoteEventActive);
        Main.tick(1);
        assertFalse(QuoteSystem.isQuoteEventActive);
        // the fade runs 63 ticks against 60 left
        Main.tick(3);
        // After 3 more ticks the music has left the sound manager's playing list.
        assertFalse(Main.client.getSoundManager().playing().contains(music) || QuoteSystem.isQuoteEventActive);
    }

    @Test
    void iNeedYouNeedsLevel2AndItsCountdownStartsItThenWaitsLonger() throws Exception {
        // At level 1 the command opens no screen.
        Main.player.permissionLevel = 1;
        Host.play("/isnt_it_fun run i need you", "tick 1");
        assertNull(Main.client.screen);
        // Setting the session's private countdown to 1 makes the event start on the next tick from
        // the countdown alone, even at permission 1.
        Field until = field(session(), "ticksUntilEvent");
        until.setInt(session(), 1);
        Main.tick(1);
        assertInstanceOf(INeedYouSystem.JumpscareScreen.class, Main.client.screen);
        // 100 ticks later the screen closes, and the countdown is reset to between 60000 and
        // 108000.
        Main.tick(100);
        assertNull(Main.client.screen);
        int next = until.getInt(session());
        assertTrue(next >= 60000 && next <= 108000, "" + next);
    }

    /** A dedicated server has no client classes: its packet must still load and link there. */
    @Test
    void theOverlayPacketLoadsWithoutTheClientClasses() throws Exception {
        ClassLoader game = getClass().getClassLoader();
        // This loader throws ClassNotFoundException for any net.minecraft.client class and for
        // JumpscareScreen. It defines net.mcreator classes itself from their bytes, so their
        // references resolve through it, and leaves every other class to the parent.
        ClassLoader server = new ClassLoader(game) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("net.minecraft.client.") || name.endsWith("$JumpscareScreen")) throw new ClassNotFoundException(name);
                if (!name.startsWith("net.mcreator.")) return super.loadClass(name, resolve);
                // Returns an earlier definition, because defining the same name twice in one
                // loader throws a LinkageError.
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                try (InputStream in = game.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] bytes = in.readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
        };
        // Passing true to Class.forName also links and initialises the packet class, so any
        // reference to a hidden class in its static path would throw here.
        assertDoesNotThrow(() -> Class.forName(INeedYouSystem.OverlayStatePacket.class.getName(), true, server));
    }

    @Test
    void logoutDropsTheSession() throws Exception {
        // Logging out after the event has started must drop the player's session entirely.
        Host.play("/isnt_it_fun run i need you", "tick 10");
        Main.server.logout(Main.player);
        assertNull(session());
        Main.server.login(Main.player);
        // Clears any screen left over from the old session before the next tick.
        Main.client.setScreen(null);
        Main.tick(1);
        assertFalse(field(session(), "eventActive").getBoolean(session()));
        int next = field(session(), "ticksUntilEvent").getInt(session());
        // After login and one tick, a new inactive session counts down from between 17999 and
        // 36000. The lower bound allows for the one tick already run.
        assertTrue(next >= 17999 && next < 36000, "" + next);
    }
}
