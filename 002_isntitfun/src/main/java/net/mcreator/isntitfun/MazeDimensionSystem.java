/*
 * Runs timed visits to a maze dimension. enterMaze records where a player stands, slows them,
 * teleports them to a fresh random spot and builds a straight hall of repeated structure segments
 * running along Z around them. Per-player state lives in a MazeSession held in a static map keyed
 * by player UUID. The tick handler counts it down, plays looped music and randomly placed ambient
 * sounds, catches falls below the floor and lays more segments ahead of and behind the walking
 * player. When the timer runs out or the player logs out, exitMaze drops the session, removes the
 * slowdown and teleports the player back to the recorded spot.
 */
package net.mcreator.isntitfun;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MazeDimensionSystem {

    private static final Random RANDOM = new Random();
    private static final String MODID = "isnt_it_fun";

    /**
     * Template placed for every hall segment; hideJigsawBlocksInFootprint assumes each copy fits
     * in a HALL_WIDTH_X by HALL_HEIGHT_Y by HALL_LENGTH box from its origin.
     */
    private static final ResourceLocation HALL_STRUCTURE = new ResourceLocation(MODID, "straighthall");

    /**
     * Segments are laid end to end every HALL_LENGTH blocks along Z, so segment starts are
     * multiples of 7, e.g. index -2 starts at z = -14.
     */
    private static final int HALL_LENGTH = 7;
    private static final int HALL_WIDTH_X = 3;
    private static final int HALL_HEIGHT_Y = 4;

    /**
     * Y of every segment origin; the spawn point sits FLOOR_Y above it, at y = 2.
     */
    private static final int FLOOR_Y = 1;

    /**
     * One of these is picked uniformly at random for each ambient play.
     */
    private static final SoundEvent[] AMBIENT_SOUNDS = {
            SoundEvents.f_12068_,
            SoundEvents.f_12062_,
            SoundEvents.f_12064_
    };

    /**
     * Gives a delay of 60 to 200 ticks inclusive, since nextInt(141) yields 0 to 140.
     */
    private static int randomAmbientDelay() {
        return 60 + RANDOM.nextInt(141);
    }

    /**
     * A fixed UUID lets the slowdown be found and removed by identity, both before re-adding on
     * entry and on exit or logout.
     */
    private static final UUID MAZE_SLOW_UUID = UUID.fromString("11111111-2222-3333-4444-555555555555");

    /**
     * Keyed by player UUID; a second enterMaze for the same player replaces the earlier session.
     */
    private static final Map<UUID, MazeSession> activeSessions = new HashMap<>();

    /**
     * Per-visit state: the countdowns and placed-segment set change every tick, while the return
     * fields are read only by exitMaze.
     */
    private static class MazeSession {
        final ResourceKey<Level> mazeDimension;
        final SoundEvent loopSound;
        final int musicLoopTicks;
        int ticksRemaining;
        /**
         * Both countdowns drop by one per tick and are reset after each play, the ambient one to a
         * fresh random delay.
         */
        int ambientTicksUntilNextPlay;
        int musicTicksUntilNextPlay;
        final BlockPos spawnPos;
        final int lockedX;
        // Tracks the Z coordinate of every segment placed so we
        // don't re-place the same one twice during walking.
        final Set<Integer> placedSegmentStarts = new HashSet<>();
        // Stored at entry - restored on exit.
        final ResourceKey<Level> returnDimension;
        final double returnX, returnY, returnZ;
        final float returnYaw, returnPitch;

        MazeSession(ResourceKey<Level> mazeDimension, SoundEvent loopSound, int musicLoopTicks, int ticksRemaining,
                    BlockPos spawnPos,
                    ResourceKey<Level> returnDimension, double returnX, double returnY, double returnZ,
                    float returnYaw, float returnPitch) {
            this.mazeDimension = mazeDimension;
            this.loopSound = loopSound;
            this.musicLoopTicks = musicLoopTicks;
            this.ticksRemaining = ticksRemaining;
            this.ambientTicksUntilNextPlay = randomAmbientDelay();
            this.musicTicksUntilNextPlay = musicLoopTicks;
            this.spawnPos = spawnPos;
            // spawnPos is the anchor plus one in X, so lockedX equals the anchor X; with an anchor
            // at x = 500, spawn X is 501 and every segment is placed at x = 500.
            this.lockedX = spawnPos.m_123341_() - 1;
            this.returnDimension = returnDimension;
            this.returnX = returnX;
            this.returnY = returnY;
            this.returnZ = returnZ;
            this.returnYaw = returnYaw;
            this.returnPitch = returnPitch;
        }
    }

    /**
     * Packed x/z pairs already handed out by pickFreshOrigin, shared by all players so visits
     * seldom reuse a spot.
     */
    private static final Set<Long> usedOrigins = new HashSet<>();

    /**
     * Parameters with Unused in their name are not read. The session is stored before the teleport
     * so the fall and tick handlers treat the player as inside from arrival.
     */
    public static void enterMaze(ServerPlayer player,
                                 ResourceLocation dimensionLocation,
                                 ResourceLocation startPoolUnused,
                                 ResourceLocation targetPoolUnused,
                                 int jigsawDepthUnused,
                                 int durationTicks,
                                 SoundEvent loopSound,
                                 int musicLoopTicks) {

        MinecraftServer server = player.m_20194_();
        // Without a server or a loaded maze level the method returns before creating a session or
        // touching the player.
        if (server == null) return;

        ResourceKey<Level> mazeKey = ResourceKey.m_135785_(Registries.f_256858_, dimensionLocation);
        ServerLevel mazeLevel = server.m_129880_(mazeKey);
        if (mazeLevel == null) return;

        BlockPos randomSpot = pickFreshOrigin();
        // Snaps Z down to a segment boundary; floorDiv rounds negatives downward, so z = -10 gives
        // index -2 and alignedZ -14, while z = 20 gives 14.
        int alignedZ = Math.floorDiv(randomSpot.m_123343_(), HALL_LENGTH) * HALL_LENGTH;
        BlockPos anchor = new BlockPos(randomSpot.m_123341_(), FLOOR_Y, alignedZ);
        // Offset (1, 1, 3) puts the spawn one block in from the anchor's X, at y = 2, and three
        // blocks into the seven-long segment, which is its middle.
        BlockPos spawnPos = anchor.m_7918_(1, FLOOR_Y, HALL_WIDTH_X);

        // Read before the teleport, so the return point is where the player stood on entering.
        ResourceKey<Level> currentDimKey = player.m_9236_().m_46472_();
        MazeSession session = new MazeSession(
                mazeKey, loopSound, musicLoopTicks, durationTicks, spawnPos,
                currentDimKey,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_()
        );
        activeSessions.put(player.m_20148_(), session);

        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        if (speedAttr != null) {
            speedAttr.m_22120_(MAZE_SLOW_UUID);
            // MULTIPLY_TOTAL with -0.5 halves the final movement speed; removing by UUID first
            // keeps a still-present copy from stacking.
            speedAttr.m_22118_(new AttributeModifier(
                    MAZE_SLOW_UUID, "Maze Speed Modifier", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }

        // Clearing fall distance and velocity keeps momentum from the old dimension from carrying
        // through the teleport.
        player.f_19789_ = 0.0F;
        player.m_20334_(0.0, 0.0, 0.0);

        // Teleport first, then place the hall around the spawn point.
        player.m_8999_(mazeLevel, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0.0F, 0.0F);

        // Freeze the player briefly after arrival.
        DontlookEntitySystem.freeze(player, 40);

        // Force-generate chunks around the spawn point, then place the hall there.
        int currentSegmentIndex = Math.floorDiv(spawnPos.m_123343_(), HALL_LENGTH);
        // Spawn Z is alignedZ + 3, so the index is alignedZ / 7 and i from -2 to 2 builds five
        // segments spanning alignedZ - 14 to alignedZ + 20, each recorded so the tick handler
        // skips it.
        for (int i = -2; i <= 2; i++) {
            int segZ = (currentSegmentIndex + i) * HALL_LENGTH;
            BlockPos segmentOrigin = new BlockPos(session.lockedX, FLOOR_Y, segZ);
            // Loads the 3x3 chunks around the segment origin before placing, so the template
            // writes into generated chunks.
            forceLoadAndGenerateArea(mazeLevel, segmentOrigin, 1);
            placeHallSegment(server, mazeLevel, segmentOrigin);
            session.placedSegmentStarts.add(segZ);
        }

        // Plays the loop once at arrival; the tick handler repeats it every musicLoopTicks.
        if (loopSound != null) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    loopSound, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    /**
     * True from enterMaze until exitMaze or logout removes the session.
     */
    public static boolean isInMaze(ServerPlayer player) {
        return activeSessions.containsKey(player.m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isInMaze(player)) {
            // Fall events are cancelled for the whole session, including a fall below y = -4,
            // which puts the player back at spawn.
            event.setCanceled(true);
        }
    }

    /**
     * Tries up to 100 random X/Z pairs in -10000 to 9999 and returns the first unused one,
     * recording it. The key puts X in the upper 32 bits and Z's bits in the lower 32, so x = 1, z
     * = -1 gives 0x1FFFFFFFF. If all 100 collide, a random spot is returned without checking or
     * recording it.
     */
    private static BlockPos pickFreshOrigin() {
        for (int attempt = 0; attempt < 100; attempt++) {
            int x = RANDOM.nextInt(20000) - 10000;
            int z = RANDOM.nextInt(20000) - 10000;
            long key = (((long) x) << 32) ^ (z & 0xFFFFFFFFL);
            if (!usedOrigins.contains(key)) {
                usedOrigins.add(key);
                return new BlockPos(x, FLOOR_Y, z);
            }
        }
        return new BlockPos(RANDOM.nextInt(20000) - 10000, FLOOR_Y, RANDOM.nextInt(20000) - 10000);
    }

    /**
     * If the template lookup is empty nothing is placed, and callers still record the segment
     * start, so it is not retried during that session.
     */
    private static void placeHallSegment(MinecraftServer server, ServerLevel level, BlockPos origin) {
        StructureTemplateManager templateManager = server.m_236738_();
        Optional<StructureTemplate> templateOpt = templateManager.m_230407_(HALL_STRUCTURE);
        if (templateOpt.isEmpty()) return;
        StructureTemplate template = templateOpt.get();
        StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(true);
        // The origin serves as both placement position and pivot, with the level's random source
        // and block update flags 3.
        template.m_230328_(level, origin, origin, settings, level.m_213780_(), 3);
        hideJigsawBlocksInFootprint(level, origin);
    }

    /**
     * Scans the 3 x 4 x 7 = 84 block box from the origin and swaps each Blocks.f_50678_ block for
     * the default state of Blocks.f_50016_.
     */
    private static void hideJigsawBlocksInFootprint(ServerLevel level, BlockPos origin) {
        for (int dx = 0; dx < HALL_WIDTH_X; dx++) {
            for (int dy = 0; dy < HALL_HEIGHT_Y; dy++) {
                for (int dz = 0; dz < HALL_LENGTH; dz++) {
                    BlockPos check = origin.m_7918_(dx, dy, dz);
                    if (level.m_8055_(check).m_60713_(Blocks.f_50678_)) {
                        level.m_7731_(check, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    /**
     * Shifting right by 4 turns block coordinates into chunk coordinates with floor rounding, so x
     * = -1 lands in chunk -1; radius 1 covers a 3x3 chunk square.
     */
    private static void forceLoadAndGenerateArea(ServerLevel level, BlockPos center, int chunkRadius) {
        int centerChunkX = center.m_123341_() >> 4;
        int centerChunkZ = center.m_123343_() >> 4;
        for (int cx = -chunkRadius; cx <= chunkRadius; cx++) {
            for (int cz = -chunkRadius; cz <= chunkRadius; cz++) {
                level.m_6522_(centerChunkX + cx, centerChunkZ + cz, ChunkStatus.f_62326_, true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles each player tick once, in the END phase, and only for server players with a
        // session.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        MazeSession session = activeSessions.get(player.m_20148_());
        if (session == null) return;

        // The decrement comes first, so a duration of N ticks exits on the Nth tick, and a
        // duration of 0 or less exits on the first.
        session.ticksRemaining--;

        if (session.ticksRemaining <= 0) {
            exitMaze(player, session);
            return;
        }

        // A musicLoopTicks of 0 or less makes this counter reach zero every tick, so the sound
        // replays each tick.
        if (session.loopSound != null) {
            session.musicTicksUntilNextPlay--;
            if (session.musicTicksUntilNextPlay <= 0) {
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        session.loopSound, SoundSource.HOSTILE, 1.0F, 1.0F);
                session.musicTicksUntilNextPlay = session.musicLoopTicks;
            }
        }

        session.ambientTicksUntilNextPlay--;
        if (session.ambientTicksUntilNextPlay <= 0) {
            SoundEvent ambientSound = AMBIENT_SOUNDS[RANDOM.nextInt(AMBIENT_SOUNDS.length)];
            // Puts the sound on a random horizontal circle 2 to 6 blocks away at the player's
            // height, with pitch between 0.9 and 1.1.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double dist = 2.0 + RANDOM.nextDouble() * 4.0;
            player.m_9236_().m_6263_(null,
                    player.m_20185_() + Math.cos(angle) * dist,
                    player.m_20186_(),
                    player.m_20189_() + Math.sin(angle) * dist,
                    ambientSound, SoundSource.AMBIENT, 1.0F, 0.9F + RANDOM.nextFloat() * 0.2F);
            session.ambientTicksUntilNextPlay = randomAmbientDelay();
        }

        BlockPos playerPos = player.m_20183_();
        // The early return skips segment building for that tick; fall distance and velocity are
        // cleared so the player lands at spawn without momentum.
        if (playerPos.m_123342_() < -4) {
            player.f_19789_ = 0.0F;
            player.m_20334_(0.0, 0.0, 0.0);
            player.m_6034_(session.spawnPos.m_123341_() + 0.5, session.spawnPos.m_123342_(), session.spawnPos.m_123343_() + 0.5);
            return;
        }

        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel mazeLevel = server.m_129880_(session.mazeDimension);
        if (mazeLevel == null) return;

        // A window of 15 segments, 49 blocks either side of the player's segment along Z; only
        // starts missing from the set cost work, so a player standing still triggers no placement
        // after the first pass.
        int currentSegmentIndex = Math.floorDiv(playerPos.m_123343_(), HALL_LENGTH);
        for (int i = -7; i <= 7; i++) {
            int segZ = (currentSegmentIndex + i) * HALL_LENGTH;
            if (session.placedSegmentStarts.contains(segZ)) continue;
            BlockPos origin = new BlockPos(session.lockedX, FLOOR_Y, segZ);
            forceLoadAndGenerateArea(mazeLevel, origin, 1);
            placeHallSegment(server, mazeLevel, origin);
            session.placedSegmentStarts.add(segZ);
        }
    }

    private static void exitMaze(ServerPlayer player, MazeSession session) {
        // Removing the session first makes isInMaze false and stops the tick handler from
        // processing this player again.
        activeSessions.remove(player.m_20148_());

        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        if (speedAttr != null) speedAttr.m_22120_(MAZE_SLOW_UUID);

        // Reset the don't-look-at spawn timer for the next maze visit.
        DontlookEntitySystem.resetSpawnTimer();

        MinecraftServer server = player.m_20194_();
        if (server != null) {
            ServerLevel returnLevel = server.m_129880_(session.returnDimension);
            // The saved position and rotation are reused as-is even when the fallback level is
            // used.
            if (returnLevel == null) {
                // Fallback: if for any reason the return dimension is gone,
                // bring the player back to the overworld rather than crashing
                returnLevel = server.m_129783_();
            }
            player.f_19789_ = 0.0F;
            player.m_8999_(returnLevel, session.returnX, session.returnY, session.returnZ, session.returnYaw, session.returnPitch);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A player who leaves from inside, as every player does when the server stops, is sent
            // back to the return point first, so the next login does not start in the maze.
            MazeSession session = activeSessions.get(player.m_20148_());
            if (session != null) exitMaze(player, session);
            // Also runs when no session exists, so a leftover slowdown modifier is removed on
            // every logout.
            activeSessions.remove(player.m_20148_());
            AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
            if (speedAttr != null) speedAttr.m_22120_(MAZE_SLOW_UUID);
        }
    }
}
