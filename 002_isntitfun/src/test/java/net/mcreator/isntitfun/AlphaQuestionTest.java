/*
 * Drives AlphaQuestionSystem end to end through the test host. A scripted command opens the "do
 * you like it?" screen and scripted presses answer it. The test then reads the host's log lines,
 * the rendered frame, the player's dimension and the looping sounds. Private state such as pending
 * questions and countdowns is read and changed by reflection through Host.get, so a test can make
 * a countdown expire at once.
 */
package net.mcreator.isntitfun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.mcreator.isntitfun.AlphaQuestionSystem.AnswerPacket;
import net.mcreator.isntitfun.AlphaQuestionSystem.DoYouLikeItScreen;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AlphaQuestionTest {
    /**
     * The leading slash makes Host.play send it as a chat command; onlyAnOpPlayerCanAsk strips it
     * for a direct server call.
     */
    private static final String Q = "/isnt_it_fun run alpha question";

    @BeforeAll
    static void boot() throws Exception {
        Host.boot();
    }

    @BeforeEach
    void home() throws Exception {
        // One client, server and player serve every test, so a leftover screen, pending UUID or
        // low permission level would carry into the next test.
        Main.client.setScreen(null);
        pending().clear();
        Main.player.permissionLevel = 4;
        // Each test starts at 3.5, 64, 7.5 in the overworld, and the return teleport is checked
        // against these exact numbers.
        Main.player.teleportTo(Main.server.overworld(), 3.5, 64, 7.5, 0, 0);
        Main.tick(2);
    }

    @SuppressWarnings("unchecked")
    private static Set<UUID> pending() throws Exception {
        // The private static set of players who have been asked and have not yet answered.
        return (Set<UUID>) Host.get(AlphaQuestionSystem.class, "pendingQuestions");
    }

    @SuppressWarnings("unchecked")
    private static Map<UUID, Integer> timers(String field) throws Exception {
        return (Map<UUID, Integer>) Host.get(AlphaQuestionSystem.class, field);
    }

    private static String dim() {
        return Main.player.serverLevel().dimension().location().toString();
    }

    private static List<String> loops() {
        return Main.client.getSoundManager().playing().stream().filter(SoundInstance::isLooping).map(s -> s.getLocation().getPath()).toList();
    }

    private static List<String> comeBack() throws Exception {
        // Setting the player's alpha countdown to 1 makes it expire on the next tick; three ticks
        // are played so the return and its log lines land in the returned list.
        timers("alphaDimensionTimers").put(Main.player.getUUID(), 1);
        return Host.play("tick 3");
    }

    @Test
    void yesVisitsTheAlphaSurfaceThenReturnsToTheSameSpot() throws Exception {
        Host.play(Q, "tick 1");
        assertInstanceOf(DoYouLikeItScreen.class, Main.client.screen);
        assertTrue(Main.client.lastFrame().summary().containsAll(List.of("text \"do you like it?\"", "text \"Yes\"", "text \"No\"")));
        // The overworld time is read before answering, because Yes sets it to 1000 and the return
        // must restore exactly this value.
        long before = Main.server.overworld().getDayTime();
        List<String> said = Host.play("press Yes", "tick 10");
        assertNull(Main.client.screen);
        assertTrue(said.containsAll(List.of("sound started: isnt_it_fun:chill1 (master)", "time of day in minecraft:overworld: 1000",
                "fog colour 1.00 1.00 1.00, distance 8..32")), said.toString());
        assertEquals("isnt_it_fun:alphadimension", dim());
        ServerLevel alpha = Main.player.serverLevel();
        // The player lands on the motion-blocking surface of their own column, on top of the alpha
        // terrain.
        assertEquals(alpha.getHeight(Heightmap.Types.MOTION_BLOCKING, (int) Math.floor(Main.player.getX()), (int) Math.floor(Main.player.getZ())), Main.player.getY());
        // Exactly one looping sound is expected, and its path starts with chill, matching the
        // chill1 start logged above.
        assertEquals(1, loops().size());
        assertTrue(loops().get(0).startsWith("chill"), loops().toString());

        said = comeBack();
        assertTrue(said.contains("teleport: minecraft:overworld 3.5 64.0 7.5"), said.toString());
        assertTrue(said.contains("time of day in minecraft:overworld: " + before), said.toString());
        assertTrue(said.contains("fog colour 0.75 0.85 1.00, distance 144..192"), said.toString());
        // After the return no looping sound is left, so the alpha music has been stopped.
        assertEquals(List.of(), loops());
    }

    @Test
    void leavingTheGameFromTheAlphaDimensionGivesTheOverworldItsTimeBack() throws Exception {
        Host.play(Q, "tick 1");
        long before = Main.server.overworld().getDayTime();
        // Main.SAID collects log lines for the whole run, so only lines from this index on belong
        // to this test.
        int from = Main.SAID.size();
        InputStream stdin = System.in;
        // Main.main reads scripted commands from standard input, so the answer and five ticks are
        // fed in as text. Stdin is restored and the player logged back in inside the finally
        // block, so later tests still have a player on the server.
        System.setIn(new ByteArrayInputStream("press Yes\ntick 5\n".getBytes(StandardCharsets.UTF_8)));
        try {
            Main.main(new String[0]);
        } finally {
            System.setIn(stdin);
            Main.server.login(Main.player);
        }
        List<String> said = Main.SAID.subList(from, Main.SAID.size());
        assertTrue(said.stream().anyMatch(l -> l.startsWith("teleport: isnt_it_fun:alphadimension ")), said.toString());
        // The overworld time restore must be the very last log line, and the player's alpha
        // countdown entry must be gone.
        assertEquals("time of day in minecraft:overworld: " + before, said.get(said.size() - 1));
        assertNull(timers("alphaDimensionTimers").get(Main.player.getUUID()));
    }

    @Test
    void onlyAnOpPlayerCanAsk() throws Exception {
        Main.player.permissionLevel = 1;
        Host.play(Q);
        // The level-1 chat command changes nothing. A level-4 source with null as its first
        // argument runs the same command and returns 1, yet afterwards no screen is open and
        // nothing is pending for the player.
        assertEquals(1, Main.server.getCommands().performPrefixedCommand(new CommandSourceStack(null, 4), Q.substring(1)));
        Host.play("tick 2");
        assertNull(Main.client.screen);
        assertTrue(pending().isEmpty());
    }

    @Test
    void anAnswerWithoutAPendingQuestionDoesNothing() throws Exception {
        // An answer from a player who was never asked is ignored, with no teleport and no change
        // to the time.
        AlphaQuestionSystem.PACKET_HANDLER.sendToServer(new AnswerPacket(true));
        List<String> said = Host.play("tick 2");
        assertEquals("minecraft:overworld", dim());
        assertFalse(said.stream().anyMatch(l -> l.startsWith("teleport") || l.startsWith("time of day")), said.toString());

        // After Yes has sent the player to the alpha dimension, a second answer (No) is ignored as
        // well, since the question is no longer pending.
        Host.play(Q, "tick 1", "press Yes", "tick 2");
        assertEquals("isnt_it_fun:alphadimension", dim());
        AlphaQuestionSystem.PACKET_HANDLER.sendToServer(new AnswerPacket(false));
        said = Host.play("tick 2");
        assertFalse(said.stream().anyMatch(l -> l.startsWith("teleport") || l.startsWith("time of day")), said.toString());
        // Returns the player to the overworld so the next test starts there.
        comeBack();
    }

    @Test
    void noEitherClosesUnansweredOrScaresThenSendsToMidnight() throws Exception {
        // Finds two seeds for the screen's jumpscare Random: calm is the first seed whose first
        // nextBoolean is false, and scare is the first whose first nextBoolean is true. Seeding
        // just before a press of No picks the branch the test expects.
        Random jumpscare = (Random) Host.get(DoYouLikeItScreen.class, "JUMPSCARE_RANDOM");
        long calm = 0, scare = 0;
        while (new Random(calm).nextBoolean()) calm++;
        while (!new Random(scare).nextBoolean()) scare++;
        UUID me = Main.player.getUUID();

        Host.play(Q, "tick 1");
        jumpscare.setSeed(calm);
        List<String> said = Host.play("press No", "tick 3");
        assertNull(Main.client.screen);
        assertFalse(said.stream().anyMatch(l -> l.startsWith("teleport") || l.startsWith("time of day")), said.toString());
        // No without a scare leaves the player pending, so the question comes back later.
        assertTrue(pending().contains(me));

        // the countdown asks again, with the longer delay from then on
        ((Set<?>) Host.get(AlphaQuestionSystem.class, "hasSeenScreen")).clear();
        timers("playerTimers").put(me, 1);
        Host.play("tick 2");
        assertInstanceOf(DoYouLikeItScreen.class, Main.client.screen);
        int next = timers("playerTimers").get(me);
        // The re-armed countdown lies between 35999 and 107999 ticks: 30 to 90 minutes at 20 ticks
        // a second (36000 to 108000), less the tick already played.
        assertTrue(next >= 35999 && next <= 107999, "" + next);
        jumpscare.setSeed(scare);
        said = Host.play("press No", "tick 1");
        assertTrue(said.contains("sound started: isnt_it_fun:laugh1 (master)"), said.toString());
        // During the scare the frame draws only the jumpscare texture and the screen has no
        // buttons.
        assertEquals(Set.of("texture " + AlphaQuestionSystem.JUMPSCARE_TEXTURE), Main.client.lastFrame().summary());
        assertTrue(Main.client.screen.buttons().isEmpty());
        // After 39 ticks in all the screen is still up and the time is unchanged. On the 40th tick
        // it closes, and within two more ticks the overworld is set to 18000 with black fog, and
        // the player is in the alpha dimension with the sixteen loop.
        said = Host.play("tick 38");
        assertInstanceOf(DoYouLikeItScreen.class, Main.client.screen);
        assertFalse(said.stream().anyMatch(l -> l.startsWith("time of day")), said.toString());
        Host.play("tick 1");
        assertNull(Main.client.screen);
        said = Host.play("tick 2");
        assertTrue(said.containsAll(List.of("time of day in minecraft:overworld: 18000", "fog colour 0.00 0.00 0.00, distance 8..32")), said.toString());
        assertEquals("isnt_it_fun:alphadimension", dim());
        assertEquals(List.of("sixteen"), loops());
        comeBack();
    }

    @Test
    void alphaChunksLoadWithNostalgicBlocksForGrass() {
        // Chunk 400, -400 covers x 6400..6415 and z -6400..-6385 (chunk coordinate times 16),
        // hence the offsets below. Every column must have no grass from y -64 to 79,
        // nostalgic_block at 64 and dirt at 63, while the same overworld chunk keeps grass at 63.
        LevelChunk chunk = Host.level("alphadimension").getChunk(400, -400);
        LevelChunk home = Main.server.overworld().getChunk(400, -400);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            for (int y = -64; y < 80; y++) assertFalse(chunk.getBlockState(p.set(6400 + x, y, -6400 + z)).is(Blocks.GRASS_BLOCK), p.toString());
            BlockState top = chunk.getBlockState(p.set(6400 + x, 64, -6400 + z));
            assertEquals("isnt_it_fun:nostalgic_block", top.toString());
            assertTrue(chunk.getBlockState(p.set(6400 + x, 63, -6400 + z)).is(Blocks.DIRT));
            assertTrue(home.getBlockState(p.set(6400 + x, 63, -6400 + z)).is(Blocks.GRASS_BLOCK));
        }
    }
}
