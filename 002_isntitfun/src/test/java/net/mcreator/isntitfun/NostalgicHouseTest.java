/*
 * Walks through the nostalgic house sequence. A full sleep, with NostalgicHouseSystem's RANDOM
 * seeded to pass its roll, sends the player to the house dimension, where a house is placed 30
 * blocks ahead. Looking at the front glass for 40 ticks spawns a chaser 75 blocks away and holds
 * the player still. Then music plays, an overlay shows and the view is turned toward the chaser.
 * Finally the player is sent back to the overworld spot they slept at. Before each test the house
 * sessions and the dimension's entities are cleared and the player returns to (10.5, 64, 20.5).
 * The static seed cursor carries over between tests.
 */
package net.mcreator.isntitfun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NostalgicHouseTest {
    /**
     * Matched against the starts of printed lines and against the entries of a frame summary.
     */
    static final String CHASER = "entity added: isnt_it_fun:imaginarychaser";
    static final String OVERLAY = "texture isnt_it_fun:textures/screens/wewerewaiting.png at 50%";
    /**
     * The next seed to try. It only grows, so each search starts past the seeds already used.
     */
    static long next;
    /**
     * The block coordinates where the player arrived in the house dimension, set by enter.
     */
    int sx, sz;

    @BeforeAll
    static void boot() throws Exception {
        Host.boot();
    }

    @BeforeEach
    void reset() throws Exception {
        ((Map<?, ?>) Host.get(NostalgicHouseSystem.class, "activeSessions")).clear();
        Host.level("thenostalgichouse").getEntities().clear();
        Main.handle("stop");
        // This is the home spot; the return teleport is checked against 10.5 64.0 20.5.
        Main.player.teleportTo(Main.server.overworld(), 10.5, 64, 20.5, 30, 0);
        Main.tick(1);
    }

    /** Seeds RANDOM so the next full sleep passes the roll and builds a new house 30 blocks away (2: south, unrotated). */
    static void seedEntry(int direction) throws Exception {
        // Tries seeds until a fresh Random gives nextFloat below 0.1 and then the wanted
        // nextInt(4) direction. The sum test always passes; it only advances r past two
        // nextInt(1000) draws before the direction draw.
        for (long s = next++; ; s = next++) {
            Random r = new Random(s);
            if (r.nextFloat() < 0.1f && r.nextInt(1000) + r.nextInt(1000) >= 0 && r.nextInt(4) == direction) {
                Host.seed(NostalgicHouseSystem.class, s);
                return;
            }
        }
    }

    void enter() throws Exception {
        seedEntry(2);
        // After a sleep of 100 ticks, the player must be in the house dimension with yaw 0, and
        // the structure is placed at (sx - 3, 65, sz + 30).
        List<String> said = Host.play("sleep", "tick 100");
        sx = (int) Math.floor(Main.player.getX());
        sz = (int) Math.floor(Main.player.getZ());
        assertEquals("isnt_it_fun:thenostalgichouse", dim());
        assertEquals(0, Main.player.getYRot());
        assertTrue(said.contains("structure placed: isnt_it_fun:nostalgichouse at " + (sx - 3) + " 65 " + (sz + 30)
                + " in isnt_it_fun:thenostalgichouse"), said.toString());
    }

    static String dim() {
        return Main.player.serverLevel().dimension().location().toString();
    }

    static void lookAt(double x, double y, double z) throws Exception {
        double dx = x - Main.player.getX(), dy = y - Main.player.getEyeY(), dz = z - Main.player.getZ();
        // Yaw is the negative of atan2(dx, dz) in degrees, and pitch is the negative of atan2(dy,
        // horizontal distance). For example, a target straight along +x gives yaw -90, a target
        // along +z gives yaw 0, and a target above gives a negative pitch.
        Main.handle("turn " + -Math.toDegrees(Math.atan2(dx, dz)) + " " + -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz))));
    }

    void lookAtFrontGlass() throws Exception {
        lookAt(sx + 2.5, 66.5, sz + 30.5);
    }

    static Entity chaser() {
        // Returns the first entity whose text starts with the chaser id, or null when there is
        // none.
        return Host.level("thenostalgichouse").getEntities().stream()
                .filter(e -> e.toString().startsWith("isnt_it_fun:imaginarychaser")).findFirst().orElse(null);
    }

    @Test
    void aFullSleepOpensTheHouseWhoseGlassStartsTheChaseAndSendsThePlayerBack() throws Exception {
        enter();
        Host.play("walk", "tick 80", "stop");
        lookAtFrontGlass();
        // Looking at the glass for 39 ticks spawns no chaser; the 40th tick spawns it.
        assertFalse(Host.play("tick 39").stream().anyMatch(l -> l.startsWith(CHASER)));
        assertTrue(Host.play("tick 1").stream().anyMatch(l -> l.startsWith(CHASER)));
        Entity chaser = chaser();
        // The chaser appears 75 blocks from the player, give or take 0.5, at y 65.
        assertEquals(75, chaser.distanceTo(Main.player), 0.5);
        assertEquals(65, chaser.getY());

        double fx = Main.player.getX(), fz = Main.player.getZ();
        // For 59 ticks after the spawn, walking leaves x and z unchanged, fourteen does not play
        // and the overlay is not drawn.
        List<String> frozen = Host.play("walk", "tick 59");
        assertEquals(fx, Main.player.getX());
        assertEquals(fz, Main.player.getZ());
        assertFalse(frozen.stream().anyMatch(l -> l.contains("fourteen")));
        assertFalse(Main.client.lastFrame().summary().contains(OVERLAY));

        // On the 60th tick, fourteen starts on the music channel.
        assertTrue(Host.play("tick 1").contains("sound started: isnt_it_fun:fourteen (music)"));
        Host.play("stop");
        for (int t = 1; t < 40; t++) {
            assertFalse(Host.play("tick 1").stream().anyMatch(l -> l.startsWith("teleport")));
            double dx = chaser.getX() - Main.player.getX(), dz = chaser.getZ() - Main.player.getZ();
            // Normalises the gap between the player's yaw and the bearing to the chaser into -180
            // to 179 with floorMod. For example, a yaw of 359 and an angle part of -2 give 357,
            // which becomes 177 after adding 180 and -3 at the end, so it passes.
            double off = Math.floorMod(Math.round(Main.player.getYRot() + Math.toDegrees(Math.atan2(dx, dz))) + 180, 360) - 180;
            assertTrue(off >= -5 && off <= 5, "yaw off the chaser by " + off);
        }
        // By then the chaser is closer than 72 blocks, the overlay is shown and the player still
        // has not moved.
        assertTrue(chaser.distanceTo(Main.player) < 72);
        assertTrue(Main.client.lastFrame().summary().contains(OVERLAY));
        assertEquals(fx, Main.player.getX());

        // On the 40th tick, the chaser is removed, fourteen stops and the player is teleported
        // back to the saved overworld spot.
        List<String> end = Host.play("tick 1");
        assertTrue(end.contains("entity removed: " + chaser), end.toString());
        assertTrue(end.contains("sound stopped: isnt_it_fun:fourteen"), end.toString());
        assertTrue(end.contains("teleport: minecraft:overworld 10.5 64.0 20.5"), end.toString());
        assertEquals("minecraft:overworld", dim());
        // One tick later, the overlay and the fourteen sound are both gone.
        Main.tick(1);
        assertFalse(Main.client.lastFrame().summary().contains(OVERLAY));
        assertTrue(Main.client.getSoundManager().playing().stream().noneMatch(s -> s.getLocation().getPath().equals("fourteen")));
    }

    @Test
    void leavingTheGameInsideTheHouseSendsThePlayerHomeFirst() throws Exception {
        enter();
        // Logging out and back in while inside the house returns the player to the overworld home
        // spot.
        Main.server.logout(Main.player);
        Main.server.login(Main.player);
        assertEquals("minecraft:overworld", dim());
        assertEquals(20.5, Main.player.getZ());
    }

    @Test
    void theArrivingPlayerFacesTheHouseWhicheverWayItLies() throws Exception {
        // For each of the four directions, a 40-block pick ray from the arrival view must hit the
        // house's glass or oak planks. The test resets between directions.
        for (int direction = 0; direction < 4; direction++) {
            seedEntry(direction);
            Host.play("sleep", "tick 100");
            BlockHitResult hit = (BlockHitResult) Main.player.pick(40, 1, false);
            String block = Main.player.level().getBlockState(hit.getBlockPos()).toString();
            assertTrue(block.matches("minecraft:(glass|oak_planks)"), "direction " + direction + " looks at " + block);
            reset();
        }
    }

    @Test
    void onlyAFullSleepOutsideTheHouseSendsThePlayerIn() throws Exception {
        seedEntry(2);
        Host.play("sleep", "tick 50");
        // A sleep cut off after 50 ticks, followed by 60 more ticks, must not send the player in.
        Main.player.stopSleeping(true);
        Main.tick(60);
        assertEquals("minecraft:overworld", dim());
        // Sleeping inside the house dimension places no new house and leaves the player at x 0.5.
        Main.player.teleportTo(Host.level("thenostalgichouse"), 0.5, 65, 0.5, 0, 0);
        seedEntry(2);
        assertFalse(Host.play("sleep", "tick 100").stream().anyMatch(l -> l.startsWith("structure placed")));
        assertEquals(0.5, Main.player.getX());
    }

    @Test
    void onlyFortyTicksOfLookingAtTheGlassFromNearTheHouseStartTheChase() throws Exception {
        enter();
        // 45 ticks of looking at a glass block from (sx + 10.5, sz + 48.5) do not start the chase.
        Main.handle("move " + (sx + 10.5) + " 65 " + (sz + 48.5));
        lookAt(sx + 2.5, 66.5, sz + 36.5);
        Main.tick(45);
        // From close to the house, 30 ticks of looking fill the count to 30.
        Main.handle("move " + (sx + 0.5) + " 65 " + (sz + 18.5));
        lookAtFrontGlass();
        Main.tick(30);
        // the count falls by 2 a tick: 30 is gone after 15 ticks away, 39 is 33 after 3
        Main.handle("turn 180 0");
        Main.tick(15);
        lookAtFrontGlass();
        Main.tick(39);
        Main.handle("turn 180 0");
        Main.tick(3);
        lookAtFrontGlass();
        // 15 ticks turned away bring the count back to 0. 39 ticks of looking make 39, and 3 ticks
        // away leave 33. 6 more ticks of looking reach 39, so there is no chaser yet, and the next
        // tick reaches 40 and spawns it.
        Main.tick(6);
        assertNull(chaser());
        Main.tick(1);
        assertNotNull(chaser());
    }
}
