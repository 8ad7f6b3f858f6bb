/*
 * Tests DontlookEntitySystem, the purgatory fog and MazeDimensionSystem through the test host. The
 * dontlook spawn timer runs on wall-clock milliseconds, so each test parks it at Long.MAX_VALUE
 * and sets it to 0 when it wants a spawn. Frozen players, warning counters and overworld entities
 * are cleared, and the player stands still at 0.5, 64, 0.5 with yaw 0, facing +z. What happens
 * after a stare is chosen by seeding the system's Random with a seed found by replaying its
 * expected draws.
 */
package net.mcreator.isntitfun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DontlookMazeTest {
    private static final Class<?> D = DontlookEntitySystem.class;
    /**
     * One minute in milliseconds; the next spawn is expected 10 to 40 minutes ahead.
     */
    private static final long MIN = 60_000L;
    private static final ResourceLocation MAZE = new ResourceLocation("isnt_it_fun", "the_maze");
    private static final String HORROR = "post effect: isnt_it_fun:shaders/post/horror_sat.json";
    private static long bootStart, firstSpawn;
    private static ServerLevel overworld;

    @BeforeAll
    static void boot() throws Exception {
        // The time is taken before boot so the spawn scheduled during boot can be checked against
        // boot time plus 10 minutes.
        bootStart = System.currentTimeMillis();
        Host.boot();
        firstSpawn = (long) Host.get(D, "nextSpawnTimeMillis");
        overworld = Main.server.overworld();
    }

    @BeforeEach
    void home() throws Exception {
        Host.set(D, "nextSpawnTimeMillis", Long.MAX_VALUE);
        ((Map<?, ?>) Host.get(D, "frozenPlayers")).clear();
        ((Map<?, ?>) Host.get(D, "warningTickCounters")).clear();
        List.copyOf(overworld.getEntities()).forEach(Entity::discard);
        Host.play("stop", "turn 0 0", "tick 1");
        Main.player.teleportTo(overworld, 0.5, 64, 0.5, 0, 0);
    }

    /**
     * Creates a dontlook from its registry id at the player's position shifted by dz along z; a
     * positive dz is in front of a player at yaw 0, a negative dz behind.
     */
    private static Mob dontlook(double dz) {
        Mob mob = (Mob) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("isnt_it_fun", "dontlook")).create(Main.player.level());
        mob.moveTo(Main.player.getX(), Main.player.getY(), Main.player.getZ() + dz, 0, 0);
        Main.player.serverLevel().addFreshEntity(mob);
        return mob;
    }

    /**
     * Points the view at e's eyes. Yaw is atan2(dz, dx) in degrees minus 90, and pitch is the
     * negated elevation angle. For example, a target straight ahead at +z gives atan2(1, 0) = 90,
     * so yaw 0.
     */
    private static void face(Entity e) throws Exception {
        Vec3 d = e.getEyePosition().subtract(Main.player.getEyePosition());
        Main.handle("turn " + (Math.toDegrees(Math.atan2(d.z, d.x)) - 90) + " " + -Math.toDegrees(Math.atan2(d.y, Math.hypot(d.x, d.z))));
    }

    // After the timer's draw: this roll, the first trigger sound, a stay under 600 + stay.
    private static long seed(int roll, int stay) {
        // Returns the first seed from 0 upward for which nextInt(100) equals roll, nextInt(4) is 0
        // and nextInt(601) is below stay. In these tests roll 59 makes the dontlook vanish
        // quietly, 60 brings the purgatory fog and 80 the maze.
        for (long s = 0; ; s++) {
            Random r = new Random(s);
            r.nextDouble();
            if (r.nextInt(100) == roll && r.nextInt(4) == 0 && r.nextInt(601) < stay) return s;
        }
    }

    /**
     * Only the four warning phrases are counted, so other action-bar text does not add to the
     * count.
     */
    private static long warnings(List<String> said) {
        return said.stream().filter(l -> l.matches("action bar: (dont|dont trust it|walk away|dontlook)")).count();
    }

    /**
     * After a dontlook ends, the next spawn must be 10 to 40 minutes away and the alive flag must
     * be cleared.
     */
    private static void assertTimerReset(long before) throws Exception {
        long next = (long) Host.get(D, "nextSpawnTimeMillis");
        assertTrue(next >= before + 10 * MIN && next <= System.currentTimeMillis() + 40 * MIN);
        assertFalse((boolean) Host.get(D, "dontlookIsAlive"));
    }

    @Test
    void dontlookStandsAheadPinnedAndAStareRemovesIt() throws Exception {
        assertTrue(firstSpawn >= bootStart + 10 * MIN && firstSpawn <= System.currentTimeMillis() + 40 * MIN);
        Host.set(D, "nextSpawnTimeMillis", 0L);
        Host.play("tick 1");
        Mob mob = (Mob) overworld.getEntities().get(0);
        Vec3 to = mob.position().subtract(Main.player.position());
        double dist = Math.hypot(to.x, to.z);
        // The dontlook stands more than 58 and under 122 blocks away horizontally, with a z share
        // of direction above 0.47, so it lies ahead of the player. It occupies an air block above
        // a solid one.
        assertTrue(dist > 58 && dist < 122 && to.z / dist > 0.47);
        BlockPos at = mob.blockPosition();
        assertTrue(overworld.getBlockState(at).isAir() && !overworld.getBlockState(at.below()).isAir());
        Vec3 spawned = mob.position();
        // A 5-block shove is undone on the next tick, and the yaw is set to face the player: atan2
        // of the reversed offset in degrees, minus 90.
        mob.moveTo(mob.getX() + 5, mob.getY(), mob.getZ() - 5, 0, 0);
        Host.play("tick 1");
        assertTrue(spawned.x == mob.getX() && spawned.z == mob.getZ());
        assertEquals(Math.toDegrees(Math.atan2(-to.z, -to.x)) - 90, mob.getYRot(), 0.01);
        face(mob);
        // 99 ticks of staring bring warnings at 40 and 80 and leave the dontlook in place. With
        // roll 59, the 100th tick removes it without any teleport, action-bar text or post effect.
        assertEquals(2, warnings(Host.play("tick 99")));
        assertFalse(mob.isRemoved());
        Host.seed(D, seed(59, 601));
        long before = System.currentTimeMillis();
        List<String> said = Host.play("tick 1");
        assertTrue(mob.isRemoved());
        assertTrue(said.stream().noneMatch(l -> l.matches("(teleport|action bar|post effect).*")));
        assertTimerReset(before);
    }

    @Test
    void purgatoryFogHoldsThePlayerAndTintsTheScreen() throws Exception {
        // The dontlook stands 15 blocks straight ahead at the player's height, so the starting
        // view already rests on it. Roll 60 starts the fog.
        dontlook(15);
        Host.seed(D, seed(60, 601));
        Vec3 at = Main.player.position();
        List<String> said = Host.play("tick 1", "walk", "tick 59");
        assertTrue(said.containsAll(List.of("action bar: you shouldnt done that", "sound started: isnt_it_fun:purgatorysound (hostile)", HORROR)));
        // The player is held in place for 60 ticks even while walking, and moves only two ticks
        // later.
        assertEquals(0, at.distanceToSqr(Main.player.position()));
        Host.play("tick 2", "stop");
        assertTrue(Main.player.getZ() > at.z);
        // The tint is still on 1192 ticks after the first tick and is switched off within the next
        // ten.
        assertFalse(Host.play("tick 1130").contains("post effect off"));
        assertTrue(Host.play("tick 10").contains("post effect off"));
    }

    @Test
    void theMazeBuildsItsHallAlongTheWalkThenSendsHome() throws Exception {
        dontlook(15);
        Host.seed(D, seed(80, 50));
        List<String> said = Host.play("tick 1");
        ServerLevel maze = Host.level("the_maze");
        assertSame(maze, Main.player.serverLevel());
        // Inside the maze movement speed is 0.05; the exit restores 0.1.
        assertEquals(0.05, Main.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        Vec3 start = Main.player.position();
        // The hall's origin is one block west of the player's column, with z snapped down to a
        // multiple of 7. For example, z 15.5 floors to 15, floorDiv by 7 gives 2, and times 7
        // gives 14.
        int x = (int) Math.floor(start.x) - 1, z = Math.floorDiv((int) Math.floor(start.z), 7) * 7;
        assertTrue(said.contains("structure placed: isnt_it_fun:straighthall at " + new BlockPos(x, 1, z) + " in isnt_it_fun:the_maze"));
        assertSame(Blocks.STONE, maze.getBlockState(new BlockPos(x + 1, 1, z + 3)).getBlock());
        assertTrue(maze.getBlockState(new BlockPos(x + 1, 4, z + 3)).isAir());
        // For the first 40 ticks in the maze the player is held even while walking.
        Host.play("walk", "tick 39");
        assertEquals(0, start.distanceToSqr(Main.player.position()));
        // After 540 more ticks the player has walked over 40 blocks, and a hall 56 blocks further
        // on (eight 7-block steps) has been placed ahead.
        said = Host.play("tick 540");
        assertTrue(Main.player.getZ() > start.z + 40);
        assertTrue(said.contains("structure placed: isnt_it_fun:straighthall at " + new BlockPos(x, 1, z + 56) + " in isnt_it_fun:the_maze"));
        assertTrue(said.contains("sound started: isnt_it_fun:purgatorysound (hostile)"));
        // Every ambient sound heard on the walk is a metal step, hit or break.
        List<String> ambient = said.stream().filter(l -> l.endsWith("(ambient)")).toList();
        assertTrue(!ambient.isEmpty() && ambient.stream().allMatch(l -> l.matches("sound started: minecraft:block\\.metal\\.(step|hit|break) .*")));
        // These lines are looked for across the whole run, since they may be logged before this
        // call's list starts.
        assertTrue(Main.SAID.containsAll(List.of(HORROR, "fog colour 0.80 0.80 0.80, distance 1..16")));
        assertTrue(Main.client.lastFrame().summary().contains("text \"go to exit\""));
        // 70 more ticks end the stay, which is 650 ticks in all with stay below 50. The player is
        // sent back to the starting overworld spot and the post effect is switched off.
        said = Host.play("tick 70", "stop");
        assertSame(overworld, Main.player.serverLevel());
        assertTrue(said.contains("teleport: minecraft:overworld 0.5 64.0 0.5") && said.contains("post effect off"));
    }

    @Test
    void joiningTheWorldSetsClassicLighting() {
        // The option save happened at the join during boot, so it is looked for in the log of the
        // whole run.
        assertTrue(Main.SAID.contains("options saved: ao:false gamma:1.0 fov:70"));
        assertFalse(Main.client.options.ambientOcclusion().get());
        assertEquals(1.0, Main.client.options.gamma().get());
    }

    @Test
    void onlyAnUnbrokenStareAtTheBoxTriggers() throws Exception {
        // Looking 5 degrees aside for 120 ticks does not count as a stare. A stare broken after 99
        // ticks by turning 90 degrees for one tick starts over, so 99 more ticks still leave the
        // dontlook; the next tick, the 100th unbroken one, removes it with roll 59.
        Mob mob = dontlook(30);
        Host.play("turn 5 0", "tick 120");
        assertFalse(mob.isRemoved());
        face(mob);
        Host.play("tick 99", "turn 90 0", "tick 1");
        face(mob);
        Host.play("tick 99");
        assertFalse(mob.isRemoved());
        Host.seed(D, seed(59, 601));
        Host.play("tick 1");
        assertTrue(mob.isRemoved());
    }

    @Test
    void warningsEvery40TicksOnlyInSightAndNear() throws Exception {
        // Warnings depend on distance and an unblocked line, not on facing. A dontlook 30 blocks
        // behind gets a warning at tick 40 and another at 80, and one at 50 blocks gets none. With
        // stone at 0, 65, -10 between them none come; once the stone is removed, the next 41 ticks
        // bring one.
        Mob mob = dontlook(-30);
        assertEquals(0, warnings(Host.play("tick 39")));
        assertEquals(2, warnings(Host.play("tick 41")));
        mob.discard();
        mob = dontlook(-50);
        assertEquals(0, warnings(Host.play("tick 80")));
        mob.discard();
        mob = dontlook(-30);
        overworld.setBlock(new BlockPos(0, 65, -10), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(0, warnings(Host.play("tick 80")));
        overworld.setBlock(new BlockPos(0, 65, -10), Blocks.AIR.defaultBlockState(), 3);
        assertEquals(1, warnings(Host.play("tick 41")));
    }

    @Test
    void frozenOrMazedPlayersAreNotTriggeredUntilFree() throws Exception {
        // Nothing happens during the 30-tick freeze; one tick after it ends, roll 59 removes the
        // dontlook.
        DontlookEntitySystem.freeze(Main.player, 30);
        Mob mob = dontlook(10);
        Host.play("tick 30");
        assertFalse(mob.isRemoved());
        Host.seed(D, seed(59, 601));
        Host.play("tick 1");
        assertTrue(mob.isRemoved());

        // Inside the maze, with a 200-tick stay, the stare count kept in the mob's persistent data
        // passes 100 and still triggers nothing. After 211 ticks the stay is over.
        MazeDimensionSystem.enterMaze(Main.player, MAZE, null, null, 1, 200, null, 0);
        Host.play("tick 41");
        mob = dontlook(25);
        face(mob);
        Host.play("tick 110");
        assertTrue(mob.getPersistentData().getInt("dontlook_stareTicks") >= 100);
        assertFalse(mob.isRemoved());
        Host.play("tick 60");
        mob.discard();
    }

    @Test
    void aFallResetsAndTheExitRestoresSpeedAndTimer() throws Exception {
        // The player starts at 20.5, 64, -7.5. A 10-block drop after 50 ticks puts them back at
        // the maze start at once. With the alive flag set, the exit at tick 100 returns them to
        // the saved spot, restores speed 0.1 and re-arms the spawn timer.
        Main.player.teleportTo(overworld, 20.5, 64, -7.5, 90, 0);
        MazeDimensionSystem.enterMaze(Main.player, MAZE, null, null, 1, 100, null, 0);
        Vec3 start = Main.player.position();
        Host.play("tick 50", "move 0 -10 0", "tick 1");
        assertEquals(0, start.distanceToSqr(Main.player.position()));
        Host.set(D, "dontlookIsAlive", true);
        long before = System.currentTimeMillis();
        Host.play("tick 49");
        assertSame(overworld, Main.player.serverLevel());
        assertEquals(0, new Vec3(20.5, 64, -7.5).distanceToSqr(Main.player.position()));
        assertEquals(0.1, Main.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertTimerReset(before);
    }

    @Test
    void leavingTheGameInsideTheMazeSendsThePlayerHomeFirst() throws Exception {
        // Logging out inside the maze sends the player to their entry spot with speed restored,
        // which shows as soon as they log back in.
        MazeDimensionSystem.enterMaze(Main.player, MAZE, null, null, 1, 1000, null, 0);
        Main.server.logout(Main.player);
        Main.server.login(Main.player);
        assertSame(overworld, Main.player.serverLevel());
        assertEquals(0, new Vec3(0.5, 64, 0.5).distanceToSqr(Main.player.position()));
        assertEquals(0.1, Main.player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void theFogIsOnForExactlyItsTicksAndALaterCallOverrides() {
        // A 5-tick fog stays on for exactly 5 ticks. A 100-tick trigger followed by a 2-tick one
        // gives 2 ticks, so a later call replaces the remaining time instead of adding to it.
        assertEquals(5, fogTicks(5));
        PurgatoryFogNetwork.trigger(Main.player, 100);
        assertEquals(2, fogTicks(2));
    }

    /**
     * Counts the ticks with a post effect active over ticks + 10 ticks, so an effect that lasts
     * too long raises the count.
     */
    private static int fogTicks(int ticks) {
        PurgatoryFogNetwork.trigger(Main.player, ticks);
        int on = 0;
        for (int i = 0; i < ticks + 10; i++) {
            Main.tick(1);
            if (Main.client.gameRenderer.currentEffect() != null) on++;
        }
        return on;
    }
}
