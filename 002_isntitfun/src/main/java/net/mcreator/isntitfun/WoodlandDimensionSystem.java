/*
 * Sends a player into a grid of randomly chosen structure segments in a separate dimension for a
 * set number of ticks, then returns them to where they were. An entry is first queued in
 * pendingEntries; the player tick handler counts it down, then calls enterWoodland, which stores a
 * WoodlandSession with the return point and a random grid anchor. On later ticks the same handler
 * counts the session down, plays queued ambient sounds and places segments around the player's
 * current grid cell. The session ends through exitWoodland, either when its time runs out or when
 * the player logs out.
 */
package net.mcreator.isntitfun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge-bus handlers sharing static per-player state keyed by UUID. The maps live only in memory,
 * so pending entries and sessions do not survive a server restart; a player inside is sent back
 * on logging out, as every player is when the server stops.
 */
@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WoodlandDimensionSystem {

    private static final Random RANDOM = new Random();
    private static final String MODID = "isnt_it_fun";
    public static final ResourceLocation WOODLAND_DIM_KEY = new ResourceLocation(MODID, "the_woodland");
    private static final ResourceLocation WOODLAND_1 = new ResourceLocation(MODID, "woodland1");
    private static final ResourceLocation WOODLAND_2 = new ResourceLocation(MODID, "woodland2");
    private static final ResourceLocation WOODLAND_3 = new ResourceLocation(MODID, "woodland3");
    private static final ResourceLocation WOODLAND_4 = new ResourceLocation(MODID, "woodland4");

    private static final int SEGMENT_SIZE = 7;
    private static final int FLOOR_Y = 1;
    private static final int GENERATE_RADIUS = 3;
    private static final int ENTRY_DELAY_TICKS = 60;
    private static final int DARKNESS_EFFECT_TICKS = 100;

    private static final Map<UUID, WoodlandSession> activeSessions = new HashMap<>();
    private static final Map<UUID, PendingEntry> pendingEntries = new HashMap<>();

    /**
     * Puts gx in the high 32 bits and gz in the low 32. The mask keeps a negative gz from
     * sign-extending over gx, so each (gx, gz) pair gets its own key; for example gx=1, gz=-1
     * gives 0x00000001FFFFFFFF.
     */
    private static long cellKey(int gx, int gz) {
        return ((long) gx << 32) ^ (gz & 0xFFFFFFFFL);
    }

    /**
     * roll is 0..99, so the weights are 50% for WOODLAND_1, 30% for WOODLAND_2, 15% for WOODLAND_3
     * and 5% for WOODLAND_4.
     */
    private static ResourceLocation pickRandomWoodlandStructure() {
        int roll = RANDOM.nextInt(100);
        if (roll < 50) return WOODLAND_1;
        if (roll < 80) return WOODLAND_2;
        if (roll < 95) return WOODLAND_3;
        return WOODLAND_4;
    }

    /**
     * Applies an effect for DARKNESS_EFFECT_TICKS (100), which outlasts the 60-tick entry delay. A
     * second call for the same player replaces the queued entry and restarts its delay.
     */
    public static void scheduleEnterWoodland(ServerPlayer player, int durationTicks) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, DARKNESS_EFFECT_TICKS, 0, false, false, false));
        pendingEntries.put(player.m_20148_(), new PendingEntry(ENTRY_DELAY_TICKS, durationTicks));
    }

    /**
     * Does nothing, and creates no session, if the server or the woodland level is unavailable.
     * The return point is read from the player before the teleport, so it records where they stood
     * outside.
     */
    public static void enterWoodland(ServerPlayer player, int durationTicks) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ResourceKey<Level> woodlandKey = ResourceKey.m_135785_(Registries.f_256858_, WOODLAND_DIM_KEY);
        ServerLevel woodlandLevel = server.m_129880_(woodlandKey);
        if (woodlandLevel == null) return;

        // The anchor is a multiple of SEGMENT_SIZE in 0..3493, so cell origins fall on the 7-block
        // grid.
        int anchorX = RANDOM.nextInt(500) * SEGMENT_SIZE;
        int anchorZ = RANDOM.nextInt(500) * SEGMENT_SIZE;

        WoodlandSession session = new WoodlandSession(
                durationTicks,
                anchorX, anchorZ,
                player.m_9236_().m_46472_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_()
        );
        // The session is stored before generation, so placedCells records the first 7x7 block of
        // cells.
        activeSessions.put(player.m_20148_(), session);

        generateAroundGrid(server, woodlandLevel, session, 0, 0);

        // Cell (0,0) starts at the anchor at FLOOR_Y. Adding 3.5 puts the player at the middle of
        // the 7-wide segment, and Y becomes 2, one above the origin.
        BlockPos origin = session.cellOrigin(0, 0);
        double spawnX = origin.m_123341_() + 3.5;
        double spawnZ = origin.m_123343_() + 3.5;
        double spawnY = origin.m_123342_() + 1;

        // Fall distance and velocity are cleared so that motion carried from the old position is
        // not applied after arrival.
        player.f_19789_ = 0.0f;
        player.m_20334_(0, 0, 0);
        player.m_8999_(woodlandLevel, spawnX, spawnY, spawnZ, 0, 0);
    }

    public static boolean isInWoodland(ServerPlayer player) {
        return activeSessions.containsKey(player.m_20148_());
    }

    /**
     * Cancels every fall while a session exists, whichever dimension the player is in.
     */
    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isInWoodland(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Ends the session so the player is moved back to the stored return point.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isInWoodland(player)) {
            exitWoodland(player, activeSessions.get(player.m_20148_()));
        }
    }

    /**
     * A template that cannot be found is skipped silently, but the caller still marks its cell as
     * placed, so it is not tried again.
     */
    private static void placeSegment(MinecraftServer server, ServerLevel level, BlockPos origin) {
        StructureTemplateManager templateManager = server.m_236738_();
        ResourceLocation chosenStructure = pickRandomWoodlandStructure();
        Optional<StructureTemplate> templateOpt = templateManager.m_230407_(chosenStructure);
        if (templateOpt.isEmpty()) return;

        StructureTemplate template = templateOpt.get();
        StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(true);
        template.m_230328_(level, origin, origin, settings, level.m_213780_(), 3);
    }

    /**
     * Shifting right by 4 floor-divides by 16, which also holds for negatives (x=-1 gives chunk
     * -1). A radius of 1 covers the 3x3 chunks around the origin.
     */
    private static void forceLoadAndGenerateArea(ServerLevel level, BlockPos center, int chunkRadius) {
        int centerChunkX = center.m_123341_() >> 4;
        int centerChunkZ = center.m_123343_() >> 4;
        for (int cx = -chunkRadius; cx <= chunkRadius; cx++)
            for (int cz = -chunkRadius; cz <= chunkRadius; cz++)
                level.m_6522_(centerChunkX + cx, centerChunkZ + cz,
                        ChunkStatus.f_62326_, true);
    }

    /**
     * Covers the (2*3+1)^2 = 49 cells within GENERATE_RADIUS of the centre cell. Cells already in
     * placedCells are skipped, so each cell is built once per session. Chunks are loaded before
     * placement so the template lands in generated terrain.
     */
    private static void generateAroundGrid(MinecraftServer server, ServerLevel level,
                                           WoodlandSession session, int centerGX, int centerGZ) {
        for (int dx = -GENERATE_RADIUS; dx <= GENERATE_RADIUS; dx++) {
            for (int dz = -GENERATE_RADIUS; dz <= GENERATE_RADIUS; dz++) {
                int gx = centerGX + dx;
                int gz = centerGZ + dz;
                long key = cellKey(gx, gz);
                if (session.placedCells.contains(key)) continue;
                BlockPos origin = session.cellOrigin(gx, gz);
                forceLoadAndGenerateArea(level, origin, 1);
                placeSegment(server, level, origin);
                session.placedCells.add(key);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // While entry is pending, the session logic below is skipped. Velocity is zeroed each tick
        // to hold the player still. With delayTicks=60, the player enters on the 60th tick.
        PendingEntry pending = pendingEntries.get(player.m_20148_());
        if (pending != null) {
            player.m_20334_(0, 0, 0);
            pending.delayTicks--;
            if (pending.delayTicks <= 0) {
                // The entry is removed before entering so the next tick does not enter again.
                pendingEntries.remove(player.m_20148_());
                enterWoodland(player, pending.durationTicks);
            }
            return;
        }

        WoodlandSession session = activeSessions.get(player.m_20148_());
        if (session == null) return;

        // The duration counts this handler's ticks. A duration of 1200 ends after 1200 END ticks.
        session.ticksRemaining--;
        if (session.ticksRemaining <= 0) {
            exitWoodland(player, session);
            return;
        }

        // ── Ambient sound ticking ──
        if (player.m_9236_().m_46472_().m_135782_().equals(WOODLAND_DIM_KEY)) {
            // The iterator's remove lets expired sounds leave the list during the loop. A sound
            // queued with delay 0 goes to -1 on its first pass and plays.
            Iterator<PendingSound> it = session.pendingSounds.iterator();
            while (it.hasNext()) {
                PendingSound ps = it.next();
                ps.delayTicks--;
                if (ps.delayTicks <= 0) {
                    player.m_9236_().m_6263_(null,
                            ps.x, ps.y, ps.z,
                            ps.sound,
                            SoundSource.AMBIENT,
                            ps.volume, ps.pitch);
                    it.remove();
                }
            }

            // Tiny chance per tick to start a new ambient sound sequence
            if (session.pendingSounds.isEmpty() && RANDOM.nextFloat() < 0.01f) {
                scheduleCreepyAmbientSequence(player, session);
            }
        } else {
            // Sounds queued for the woodland are dropped when the player is in another dimension.
            session.pendingSounds.clear();
        }

        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel woodlandLevel = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, WOODLAND_DIM_KEY));
        if (woodlandLevel == null) return;

        // floorDiv rounds toward negative infinity, so relX=-1 gives gx=-1 and relX=13 gives gx=1.
        // This matches the cell boundaries of cellOrigin.
        int relX = player.m_20183_().m_123341_() - session.anchorX;
        int relZ = player.m_20183_().m_123343_() - session.anchorZ;
        int gx = Math.floorDiv(relX, SEGMENT_SIZE);
        int gz = Math.floorDiv(relZ, SEGMENT_SIZE);

        generateAroundGrid(server, woodlandLevel, session, gx, gz);
    }

    /**
     * One sequence shares a single centre, volume and pitch. The centre lies at a random angle and
     * 1.5 to 11 blocks out horizontally, within 1 block vertically. Volume and pitch each fall in
     * 0.8 to 1.2.
     */
    private static void scheduleCreepyAmbientSequence(ServerPlayer player, WoodlandSession session) {
        // ── Position: random direction, 1.5–11 blocks from the player ──
        double distance = 1.5 + (RANDOM.nextDouble() * 9.5);
        double angle = RANDOM.nextDouble() * 2 * Math.PI;
        double cx = player.m_20185_() + Math.cos(angle) * distance;
        double cz = player.m_20189_() + Math.sin(angle) * distance;
        double cy = player.m_20186_() + (RANDOM.nextDouble() * 2.0 - 1.0); // ±1 block vertical

        float volume = 0.8f + RANDOM.nextFloat() * 0.4f;
        float pitch = 0.8f + RANDOM.nextFloat() * 0.4f;

        if (RANDOM.nextBoolean()) {
            // ── Footstep shuffle ──
            int steps = 1 + RANDOM.nextInt(6);
            double startAngle = RANDOM.nextDouble() * 2 * Math.PI;
            double stepDist = 0.75;

            for (int i = 0; i < steps; i++) {
                int delay = i * (8 + RANDOM.nextInt(3));
                double x = cx + Math.cos(startAngle) * (i * stepDist);
                double z = cz + Math.sin(startAngle) * (i * stepDist);
                session.pendingSounds.add(new PendingSound(delay, x, cy, z,
                        SoundEvents.f_12638_, volume, pitch));
            }
        } else {
            // ── Tap patterns ──
            int pattern = RANDOM.nextInt(3);

            if (pattern == 0) {
                // Single tap
                SoundEvent tap = RANDOM.nextBoolean()
                        ? SoundEvents.f_12627_
                        : SoundEvents.f_12626_;
                session.pendingSounds.add(new PendingSound(0, cx, cy, cz, tap, volume, pitch));
            } else if (pattern == 1) {
                // Double knock – same position
                session.pendingSounds.add(new PendingSound(0, cx, cy, cz, SoundEvents.f_12627_, volume, pitch));
                // The second knock comes 15 to 40 ticks after the first.
                int gap = 15 + RANDOM.nextInt(26);
                session.pendingSounds.add(new PendingSound(gap, cx, cy, cz, SoundEvents.f_12626_, volume, pitch));
            } else {
                // Rapid rattle – few taps close together
                int taps = 2 + RANDOM.nextInt(3);
                for (int i = 0; i < taps; i++) {
                    int delay = i * (4 + RANDOM.nextInt(5));
                    SoundEvent tap = RANDOM.nextBoolean()
                            ? SoundEvents.f_12627_
                            : SoundEvents.f_12626_;
                    session.pendingSounds.add(new PendingSound(delay, cx, cy, cz, tap, volume, pitch));
                }
            }
        }
    }

    /**
     * The session is removed first, so falls are no longer cancelled and ticks stop counting. If
     * the server is null, the player stays where they are.
     */
    private static void exitWoodland(ServerPlayer player, WoodlandSession session) {
        activeSessions.remove(player.m_20148_());
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        ServerLevel returnLevel = server.m_129880_(session.returnDimension);
        // If the stored dimension no longer resolves, the server's fallback level is used with the
        // same coordinates.
        if (returnLevel == null) returnLevel = server.m_129783_();
        player.f_19789_ = 0.0f;
        player.m_8999_(returnLevel, session.returnX, session.returnY, session.returnZ, session.returnYaw, session.returnPitch);
    }

    /**
     * delayTicks counts down in the tick handler. durationTicks becomes the session length once
     * entry happens.
     */
    private static final class PendingEntry {
        int delayTicks;
        final int durationTicks;

        PendingEntry(int delayTicks, int durationTicks) {
            this.delayTicks = delayTicks;
            this.durationTicks = durationTicks;
        }
    }

    /**
     * Only delayTicks changes. It is decremented each tick until the sound plays and is removed.
     */
    private static class PendingSound {
        int delayTicks;
        final double x, y, z;
        final SoundEvent sound;
        final float volume, pitch;

        PendingSound(int delayTicks, double x, double y, double z,
                     SoundEvent sound, float volume, float pitch) {
            this.delayTicks = delayTicks;
            this.x = x; this.y = y; this.z = z;
            this.sound = sound;
            this.volume = volume;
            this.pitch = pitch;
        }
    }

    /**
     * ticksRemaining is the only mutable counter. placedCells holds cellKey values of built cells,
     * and the return fields restore the player's position and facing on exit.
     */
    private static class WoodlandSession {
        int ticksRemaining;
        final int anchorX, anchorZ;
        final Set<Long> placedCells = new HashSet<>();
        final List<PendingSound> pendingSounds = new ArrayList<>();
        final ResourceKey<Level> returnDimension;
        final double returnX, returnY, returnZ;
        final float returnYaw, returnPitch;

        WoodlandSession(
                int ticksRemaining,
                int anchorX, int anchorZ,
                ResourceKey<Level> returnDimension,
                double returnX, double returnY, double returnZ,
                float returnYaw, float returnPitch) {

            this.ticksRemaining = ticksRemaining;
            this.anchorX = anchorX;
            this.anchorZ = anchorZ;
            this.returnDimension = returnDimension;
            this.returnX = returnX;
            this.returnY = returnY;
            this.returnZ = returnZ;
            this.returnYaw = returnYaw;
            this.returnPitch = returnPitch;
        }

        /**
         * Maps grid cell (gx, gz) to its corner block. For example, with anchorX=700, gx=-2 gives
         * x=686 at Y=1.
         */
        BlockPos cellOrigin(int gx, int gz) {
            return new BlockPos(anchorX + gx * SEGMENT_SIZE, FLOOR_Y, anchorZ + gz * SEGMENT_SIZE);
        }
    }
}
