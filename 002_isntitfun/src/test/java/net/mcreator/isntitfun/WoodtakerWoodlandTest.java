/*
 * Covers the woodtaker and the woodland dimension. Breaking logs or planks in the overworld, with
 * WoodtakerEntitySystem's RANDOM seeded, spawns a woodtaker; its hit darkens the player without
 * harm and leads to the woodland. The woodland is built from 7-block cells placed in a 7 by 7 grid
 * around the player's cell, and it extends as the player crosses into new cells. Stays end with a
 * teleport home to (0.5, 64, 0.5). Before each test the woodland sessions, pending entries,
 * effects and overworld entities are cleared, and the player returns home. The tests compare
 * printed structure and teleport lines against the grid arithmetic.
 */
package net.mcreator.isntitfun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WoodtakerWoodlandTest {
    /**
     * The teleport line printed whenever the player is sent home.
     */
    private static final String WOODLAND = "isnt_it_fun:the_woodland", HOME = "teleport: minecraft:overworld 0.5 64.0 0.5";
    /**
     * Matches a woodland1 to woodland4 cell placed at y 1 in the woodland, capturing its x and z.
     */
    private static final Pattern CELL = Pattern.compile("structure placed: isnt_it_fun:woodland[1-4] at (\\S+) 1 (\\S+) in " + WOODLAND);

    @BeforeAll
    static void boot() throws Exception {
        Host.boot();
    }

    @BeforeEach
    void home() throws Exception {
        for (String f : new String[] {"activeSessions", "pendingEntries"}) ((Map<?, ?>) Host.get(WoodlandDimensionSystem.class, f)).clear();
        Main.player.getActiveEffectsMap().clear();
        // Iterates a copy, because discarding entities can change the level's own list.
        List.copyOf(Main.server.overworld().getEntities()).forEach(Entity::discard);
        Main.player.teleportTo(Main.server.overworld(), 0.5, 64, 0.5, 0, 0);
        Main.tick(1);
    }

    private static String dim() {
        return Main.player.serverLevel().dimension().location().toString();
    }

    /** The spawn roll passes, the stay roll is at most maxStay. */
    private static void seedSpawn(int maxStay) throws Exception {
        long s = 0;
        // Finds the first seed whose fresh Random gives nextFloat below 0.0005 and then
        // nextInt(121) no greater than maxStay. With maxStay 0, that second draw must be exactly
        // 0.
        for (Random r = new Random(0); r.nextFloat() >= 0.0005f || r.nextInt(121) > maxStay; r = new Random(++s)) {}
        Host.seed(WoodtakerEntitySystem.class, s);
    }

    private static boolean spawned(List<String> said) {
        // Both an added woodtaker and a refused one count as an attempt to spawn.
        return said.stream().anyMatch(l -> l.matches("entity (added|refused): isnt_it_fun:woodtaker.*"));
    }

    private static Set<String> cells(List<String> said) {
        Set<String> s = new HashSet<>();
        for (String l : said) {
            Matcher m = CELL.matcher(l);
            // Stores each placed cell as "x z", so the result can be compared with grid.
            if (m.matches()) s.add(m.group(1) + " " + m.group(2));
        }
        return s;
    }

    private static Set<String> grid(int ax, int az, int cx, int cz) {
        Set<String> s = new HashSet<>();
        // Lists the 49 cell corners within 3 cells of (cx, cz), placed 7 blocks apart from the
        // anchor. For example, with ax 10, cell gx -3 lies at x -11.
        for (int gx = cx - 3; gx <= cx + 3; gx++)
            for (int gz = cz - 3; gz <= cz + 3; gz++) s.add((ax + gx * 7) + " " + (az + gz * 7));
        return s;
    }

    private static int anchor(double c) {
        // The anchor lies 3 blocks west and north of the player's block. For example, x 12.7
        // floors to 12, giving anchor 9, so the player stands in the middle of cell 0.
        return (int) Math.floor(c) - 3;
    }

    @Test
    void aBrokenLogSpawnsAWoodtakerWhoseHarmlessHitSendsThePlayerAway() throws Exception {
        seedSpawn(0);
        float health = Main.player.getHealth();
        // The player turns to yaw 90; then an oak log is placed and broken at (3, 64, 0).
        List<String> said = Host.play("turn 90 0", "tick 1", "place 3 64 0 minecraft:oak_log", "break 3 64 0");
        assertTrue(said.contains("entity added: isnt_it_fun:woodtaker at 3.5 64.0 0.5 in minecraft:overworld"));
        List<Entity> all = Main.server.overworld().getEntities();
        Mob woodtaker = (Mob) all.get(all.size() - 1);
        // The woodtaker spawns at the block's centre with yaw 270, which is the player's yaw
        // turned half round, and with a movement speed of 0.48.
        assertEquals(270f, woodtaker.getYRot());
        assertEquals(0.48, woodtaker.getAttributeValue(Attributes.MOVEMENT_SPEED));

        int from = Main.SAID.size();
        // Ticks until the woodtaker is removed, for at most 20 ticks. Its hit must start fourteen
        // on the hostile channel and apply 100 ticks of darkness, while the player's health stays
        // the same.
        for (int t = 0; t < 20 && !woodtaker.isRemoved(); t++) Main.tick(1);
        said = Main.SAID.subList(from, Main.SAID.size());
        assertTrue(woodtaker.isRemoved());
        assertTrue(said.contains("sound started: isnt_it_fun:fourteen (hostile)"));
        assertTrue(said.contains("effect: minecraft:darkness for 100 ticks"));
        assertEquals(health, Main.player.getHealth());
        // Entry 60 ticks after the hit (its tick counted), home after the shortest stay.
        Host.play("tick 1258");
        assertEquals(WOODLAND, dim());
        assertTrue(Host.play("tick 1").contains(HOME));
    }

    @Test
    void theWoodlandGridGrowsAroundThePlayerWithSoundsUntilTimeIsUp() throws Exception {
        Host.seed(WoodlandDimensionSystem.class, 1);
        // Scheduled with a 400-tick stay, the player is still in the overworld after 59 ticks and
        // enters on the 60th.
        WoodlandDimensionSystem.scheduleEnterWoodland(Main.player, 400);
        Host.play("tick 59");
        assertEquals("minecraft:overworld", dim());
        List<String> said = Host.play("tick 1");
        assertEquals(WOODLAND, dim());
        int ax = anchor(Main.player.getX()), az = anchor(Main.player.getZ());
        // The player arrives at y 2, and all 49 cells around cell (0, 0) are placed on arrival.
        assertEquals(2.0, Main.player.getY());
        assertEquals(grid(ax, az, 0, 0), cells(said));

        // Yaw -90 faces +x. Walking 30 ticks reaches cell (1, 0), which places only the new column
        // at gx 4, seven cells in all.
        said = Host.play("turn -90 0", "walk", "tick 30", "stop");
        Set<String> added = grid(ax, az, 1, 0);
        added.removeAll(grid(ax, az, 0, 0));
        assertEquals(added, cells(said));

        // 30 walking ticks plus 340 plus 30 make the 400 ticks of the stay after entry. An ambient
        // sound plays along the way, and the teleport home comes at the end.
        assertTrue(Host.play("tick 340").stream().anyMatch(l -> l.endsWith("(ambient)")));
        assertEquals(WOODLAND, dim());
        assertTrue(Host.play("tick 30").contains(HOME));
    }

    @Test
    void darknessBlacksOutTheFrameAndTheWoodlandFogIsBlackAndNear() throws Exception {
        // One tick after scheduling, the frame is covered with an opaque black fill of 480 by 270,
        // and the summary holds a black fill and one line of text.
        WoodlandDimensionSystem.scheduleEnterWoodland(Main.player, 100);
        Host.play("tick 1");
        var frame = Main.client.lastFrame();
        assertTrue(frame.drawn().contains("fill ff000000 0 0 480 270"));
        assertEquals(Set.of("fill 000000", "text \"lets go to the playhouse\""), frame.summary());
        // On entry, 59 ticks later, the fog turns black with distance 2 to 10. 40 ticks on,
        // nothing is drawn.
        assertTrue(Host.play("tick 59").contains("fog colour 0.00 0.00 0.00, distance 2..10"));
        assertTrue(Host.play("tick 40").contains("frame: (nothing drawn)"));
        // 100 ticks later, the 100-tick stay that began at tick 60 is over, and the fog is light
        // again, reaching from 144 to 192.
        assertTrue(Host.play("tick 100").contains("fog colour 0.75 0.85 1.00, distance 144..192"));
    }

    @Test
    void onlyLogsAndPlanksOutsideTheWoodlandSpawnOneAndNoneJoinsIt() throws Exception {
        // With the stay roll allowed up to 120, breaking stone spawns nothing, while breaking oak
        // planks does.
        seedSpawn(120);
        assertFalse(spawned(Host.play("place 3 64 0 minecraft:stone", "break 3 64 0")));
        seedSpawn(120);
        assertTrue(spawned(Host.play("place 3 64 0 minecraft:oak_planks", "break 3 64 0")));

        // Inside the woodland, breaking a log spawns nothing, and a summoned woodtaker is refused
        // 3 blocks south of the player.
        WoodlandDimensionSystem.enterWoodland(Main.player, 100);
        int x = (int) Main.player.getX(), z = (int) Main.player.getZ();
        String at = x + " 2 " + (z + 1);
        seedSpawn(120);
        assertFalse(spawned(Host.play("place " + at + " minecraft:oak_log", "break " + at)));
        assertTrue(Host.play("summon isnt_it_fun:woodtaker").contains("entity refused: isnt_it_fun:woodtaker at " + x + ".5 2.0 " + (z + 3) + ".5"));
    }

    @Test
    void cellsOnTheNegativeSideArePlacedWhenThePlayerStepsThere() throws Exception {
        WoodlandDimensionSystem.enterWoodland(Main.player, 100);
        int ax = anchor(Main.player.getX()), az = anchor(Main.player.getZ());
        // One block past the anchor on both axes is cell (-1, -1).
        List<String> said = Host.play("move " + (ax - 0.5) + " 2 " + (az - 0.5), "tick 1");
        Set<String> added = grid(ax, az, -1, -1);
        added.removeAll(grid(ax, az, 0, 0));
        assertEquals(added, cells(said));
    }

    @Test
    void fallsAreHarmlessOnlyWhileASessionExists() throws Exception {
        // With a 60-tick stay, the player is lifted to y 12, lands at y 2 within 30 ticks and
        // takes no damage.
        WoodlandDimensionSystem.enterWoodland(Main.player, 60);
        float health = Main.player.getHealth();
        Host.play("move " + Main.player.getX() + " 12 " + Main.player.getZ(), "tick 30");
        assertEquals(2.0, Main.player.getY());
        assertEquals(health, Main.player.getHealth());
        // 40 more ticks take the total past 60, so the player is sent home; a fall from y 74 there
        // then causes damage.
        assertTrue(Host.play("tick 40").contains(HOME));
        Host.play("move 0.5 74 0.5", "tick 30");
        assertTrue(Main.player.getHealth() < health);
    }

    @Test
    void leavingTheGameInsideTheWoodlandSendsThePlayerHomeFirst() throws Exception {
        WoodlandDimensionSystem.enterWoodland(Main.player, 1000);
        // Logging out and back in during a 1000-tick stay returns the player home and ends the
        // woodland state.
        Main.server.logout(Main.player);
        Main.server.login(Main.player);
        assertEquals("minecraft:overworld", dim());
        assertEquals(0.5, Main.player.getZ());
        assertFalse(WoodlandDimensionSystem.isInWoodland(Main.player));
    }

    @Test
    void aSecondScheduleRestartsTheDelay() throws Exception {
        // The second schedule comes 30 ticks after the first. The first would have entered at tick
        // 60, during the 59-tick run, but the entry happens only 60 ticks after the second
        // schedule.
        for (String t : new String[] {"tick 30", "tick 59"}) {
            WoodlandDimensionSystem.scheduleEnterWoodland(Main.player, 100);
            Host.play(t);
        }
        assertEquals("minecraft:overworld", dim());
        Host.play("tick 1");
        assertEquals(WOODLAND, dim());
    }
}
