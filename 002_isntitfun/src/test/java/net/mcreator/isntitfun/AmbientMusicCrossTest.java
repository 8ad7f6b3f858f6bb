/*
 * Exercises CustomAudioSystem's ambient tracks and StructureSpawner's cross through the test host.
 * Before each test the player moves 1000 blocks further east onto a fresh strip, the audio state
 * is cleared, and both countdowns are parked at 99999, so nothing fires until a test lowers one.
 * Seeds are found by replaying the Random draws the systems are expected to make, which lets a
 * test force a given track or cross direction.
 */
package net.mcreator.isntitfun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AmbientMusicCrossTest {
    private static int at;

    @BeforeAll
    static void boot() throws Exception {
        Host.boot();
    }

    @BeforeEach
    void reset() throws Exception {
        // The 1000-block step keeps crosses from earlier tests outside crossBlocks' search box,
        // which reaches only 61 blocks around the player.
        at += 1000;
        // Yaw 180 faces north (negative z), so a cross seeded to the south stands behind the
        // player.
        Main.player.teleportTo(Main.server.overworld(), at + 0.5, 64, 0.5, 180, 0);
        Host.set(CustomAudioSystem.class, "activeTrackPlayer", null);
        Host.set(CustomAudioSystem.class, "textRemainingTicks", 0);
        Host.set(CustomAudioSystem.class, "musicTimerTicks", 99999);
        Host.set(StructureSpawner.class, "structureTimerTicks", 99999);
        Host.play("tick 1");
    }

    private static int timer(Class<?> owner, String field) throws Exception {
        return (int) Host.get(owner, field);
    }

    /** Seeds StructureSpawner so its cross spot lies south of the player, who faces north. */
    private static void seedSouth() throws Exception {
        // For each seed the expected draws are replayed: one nextInt(1), one nextDouble that is
        // skipped, then an angle of nextDouble times 2π. The first seed whose angle lies within
        // 0.3 rad of π/2 is taken as the south-facing one, and the cross countdown is set to fire
        // on the next tick.
        for (long s = 0; ; s++) {
            Random r = new Random(s);
            r.nextInt(1);
            r.nextDouble();
            if (Math.abs(r.nextDouble() * 2 * Math.PI - Math.PI / 2) < 0.3) {
                Host.seed(StructureSpawner.class, s);
                Host.set(StructureSpawner.class, "structureTimerTicks", 1);
                return;
            }
        }
    }

    /**
     * Scans y 64..74 over a 123 by 123 square around the player and counts every cobblestone or
     * dirt block as part of the cross.
     */
    private static List<BlockPos> crossBlocks() {
        List<BlockPos> found = new ArrayList<>();
        for (int y = 64; y < 75; y++)
            for (int x = at - 61; x <= at + 61; x++)
                for (int z = -61; z <= 61; z++) {
                    Block b = Main.server.overworld().getBlockState(new BlockPos(x, y, z)).getBlock();
                    if (b == Blocks.COBBLESTONE || b == Blocks.DIRT) found.add(new BlockPos(x, y, z));
                }
        return found;
    }

    @Test
    void aTrackPlaysWithAPhraseResentEvery40TicksFor900() throws Exception {
        // Searches for the first seed whose draws after nextInt(1) are 10 from nextInt(11) and 2
        // from nextInt(8); the next assertion shows this picks the track eleven with the phrase
        // 666.
        long s = -1;
        Random r;
        do {
            r = new Random(++s);
            r.nextInt(1);
        } while (r.nextInt(11) != 10 || r.nextInt(8) != 2);
        Host.seed(CustomAudioSystem.class, s);
        Host.set(CustomAudioSystem.class, "musicTimerTicks", 1);
        assertTrue(Host.play("tick 1").containsAll(List.of("sound started: isnt_it_fun:eleven (music)", "action bar: 666")));
        // Starting a track re-arms the music countdown to at least 2400 ticks.
        assertTrue(timer(CustomAudioSystem.class, "musicTimerTicks") >= 2400);
        // The phrase is sent in the starting tick and then every 40 ticks; the following 899 ticks
        // hold resends at 40, 80, ..., 880, which makes 22. The text ends on tick 900.
        assertEquals(22, Host.play("tick 899").stream().filter("action bar: 666"::equals).count());
        assertTrue(CustomAudioSystem.isAudioActive());
        Host.play("tick 1");
        assertFalse(CustomAudioSystem.isAudioActive());
    }

    @Test
    void aPlayerInAnotherDimensionLeavesTheTextRunning() throws Exception {
        ServerLevel woodland = Host.level("the_woodland");
        // A second player in the woodland dimension must not stop the text countdown. The player
        // is removed in finally so later tests see one player.
        ServerPlayer other = new ServerPlayer(Main.server, woodland);
        woodland.addPlayer(other);
        try {
            Host.set(CustomAudioSystem.class, "musicTimerTicks", 1);
            Host.play("tick 41");
            assertTrue(CustomAudioSystem.isAudioActive());
        } finally {
            woodland.removePlayer(other);
        }
    }

    @Test
    void aCrossStandsOutOfViewWithACrossPhraseAndRestartsTheMusicCountdown() throws Exception {
        seedSouth();
        Host.set(CustomAudioSystem.class, "musicTimerTicks", 5);
        List<String> said = Host.play("tick 1");
        List<BlockPos> cross = crossBlocks();
        // Six blocks of a single block state, four of them in one column. The column's base stands
        // more than 18 and at most 60 blocks from the player horizontally.
        assertEquals(6, cross.size());
        BlockPos base = cross.get(0);
        assertEquals(4, cross.stream().filter(p -> p.getX() == base.getX() && p.getZ() == base.getZ()).count());
        assertEquals(6, cross.stream().filter(p -> Main.server.overworld().getBlockState(p) == Main.server.overworld().getBlockState(base)).count());
        double d = Math.hypot(base.getX() - at, base.getZ());
        assertTrue(d > 18 && d <= 60, "distance " + d);
        assertTrue(said.stream().anyMatch(l -> l.matches("sound started: isnt_it_fun:\\w+ \\(music\\)")));
        assertTrue(said.stream().anyMatch(l -> l.matches("action bar: (over there|god is coming|hahaha|cross your finger)")));
        // Placing a cross also starts a track and a cross phrase, re-arms the music countdown to
        // 2400 or more, and re-arms the cross countdown to 12000 or more.
        assertTrue(timer(CustomAudioSystem.class, "musicTimerTicks") >= 2400);
        assertTrue(timer(StructureSpawner.class, "structureTimerTicks") >= 12000);
    }

    private static void assertRefused(String... lines) throws Exception {
        seedSouth();
        Host.play(lines);
        assertTrue(crossBlocks().isEmpty());
        // A refused cross places nothing and schedules a retry 1200 to 2400 ticks later.
        int retry = timer(StructureSpawner.class, "structureTimerTicks");
        assertTrue(retry >= 1200 && retry <= 2400, "retry " + retry);
    }

    @Test
    void theCrossIsRefusedWhileAudioPlaysInViewOrOnBlockedSpace() throws Exception {
        // While a track's text is running the cross is refused, even though its spot is behind the
        // player. With the text stopped, turning to yaw 0 faces south toward the seeded spot, and
        // the cross is refused again for being in view.
        Host.set(CustomAudioSystem.class, "activeTrackPlayer", Main.player);
        Host.set(CustomAudioSystem.class, "textRemainingTicks", 500);
        assertRefused("tick 1");
        Host.set(CustomAudioSystem.class, "textRemainingTicks", 0);
        assertRefused("turn 0 0", "tick 1");

        // isSpaceClear is private and is called by reflection. A grass plant at the base and stone
        // four blocks above still count as clear, but stone three above does not.
        Method clear = StructureSpawner.class.getDeclaredMethod("isSpaceClear", ServerLevel.class, BlockPos.class);
        clear.setAccessible(true);
        ServerLevel level = Main.server.overworld();
        BlockPos base = new BlockPos(at, 64, 40);
        level.setBlock(base, Blocks.GRASS.defaultBlockState(), 3);
        level.setBlock(base.above(4), Blocks.STONE.defaultBlockState(), 3);
        assertTrue((boolean) clear.invoke(null, level, base));
        level.setBlock(base.above(3), Blocks.STONE.defaultBlockState(), 3);
        assertFalse((boolean) clear.invoke(null, level, base));
    }

    @Test
    void aTrackWithoutARegisteredSoundLeavesTheRunningTextAlone() throws Exception {
        // The shared static pool is filled with twelve, a name with no registered sound, and
        // restored in finally. Starting that track plays nothing: the running phrase is still sent
        // once in these two ticks, and its countdown drops from 41 to 39.
        String[] pool = (String[]) Host.get(CustomAudioSystem.class, "MUSIC_POOL");
        String[] kept = pool.clone();
        Arrays.fill(pool, "twelve");
        try {
            Host.set(CustomAudioSystem.class, "activeTrackPlayer", Main.player);
            Host.set(CustomAudioSystem.class, "activePhrase", "so fun");
            Host.set(CustomAudioSystem.class, "textRemainingTicks", 41);
            Host.set(CustomAudioSystem.class, "musicTimerTicks", 1);
            List<String> said = Host.play("tick 2");
            assertEquals(List.of("action bar: so fun"), said.stream().filter(l -> l.startsWith("action bar") || l.startsWith("sound")).toList());
            assertEquals(39, timer(CustomAudioSystem.class, "textRemainingTicks"));
        } finally {
            System.arraycopy(kept, 0, pool, 0, pool.length);
        }
    }
}
