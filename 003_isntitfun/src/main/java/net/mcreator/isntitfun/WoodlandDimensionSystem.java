/*
 * Runs a timed visit to the woodland dimension, built from random structure templates laid on a
 * square grid around a random anchor. A caller schedules entry, which queues a PendingEntry. The
 * per-player tick handler counts it down while zeroing motion, then builds a WoodlandSession
 * holding the return position, generates the cells around grid cell (0,0) and teleports the player
 * to that cell's centre. Each later tick lowers the session timer, plays and queues ambient sounds
 * while the player is in the woodland, and generates any cell within GENERATE_RADIUS of the
 * player's current cell. When the timer runs out, or on logout, the session is removed and the
 * player goes back to the recorded spot.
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
 * All handlers here are static and share the static maps below, so session state is per player
 * UUID and is lost when the server stops; a player inside is sent back on logging out, as every
 * player is when the server stops.
 */
@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WoodlandDimensionSystem {

    /**
     * One unseeded generator serves structure choice, anchors and sound scheduling, so layouts and
     * sequences differ every session.
     */
    private static final Random RANDOM = new Random();
    private static final String MODID = "isnt_it_fun";

    /**
     * Compared with the current dimension's location on each tick to decide whether sounds play,
     * and read by WoodtakerEntitySystem to keep its mob and spawns out of this dimension.
     */
    public static final ResourceLocation WOODLAND_DIM_KEY = new ResourceLocation(MODID, "the_woodland");

    /**
     * Template ids chosen with fixed weights by pickRandomWoodlandStructure; a missing template
     * leaves its cell empty.
     */
    private static final ResourceLocation WOODLAND_1 = new ResourceLocation(MODID, "woodland1");
    private static final ResourceLocation WOODLAND_2 = new ResourceLocation(MODID, "woodland2");
    private static final ResourceLocation WOODLAND_3 = new ResourceLocation(MODID, "woodland3");
    private static final ResourceLocation WOODLAND_4 = new ResourceLocation(MODID, "woodland4");

    /**
     * Grid spacing in blocks on X and Z: cell origins and anchors are both multiples of this step
     * from the anchor.
     */
    private static final int SEGMENT_SIZE             = 7;
    /**
     * Y of every cell origin; the player spawns one block above it.
     */
    private static final int FLOOR_Y                  = 1;
    /**
     * Cells generated in each direction from the centre cell, so a full square is 7 by 7, or 49
     * cells.
     */
    private static final int GENERATE_RADIUS          = 3;
    private static final int ENTRY_DELAY_TICKS        = 60; // 3 seconds of blackout before entering
    /**
     * Longer than the 60-tick entry delay, so the effect still runs for 40 ticks after arrival.
     */
    private static final int DARKNESS_EFFECT_TICKS    = 100;

    /**
     * A queued sound whose delayTicks drops by one on each tick the player spends in the woodland;
     * it plays and is removed once the count reaches zero or less.
     */
    private static class PendingSound {
        int delayTicks;
        final double x,y,z;
        final SoundEvent sound;
        final float volume, pitch;
        PendingSound(int delayTicks,double x,double y,double z,SoundEvent sound,float volume,float pitch){
            this.delayTicks=delayTicks; this.x=x; this.y=y; this.z=z; this.sound=sound; this.volume=volume; this.pitch=pitch;
        }
    }

    /**
     * Per-player state for one visit: the countdown, the grid anchor, which cells are built,
     * queued sounds and where to send the player back.
     */
    private static class WoodlandSession {
        int ticksRemaining;
        final int anchorX, anchorZ;
        final Set<Long> placedCells = new HashSet<>();
        final List<PendingSound> pendingSounds = new ArrayList<>();

        final ResourceKey<Level> returnDimension;
        final double returnX, returnY, returnZ;
        final float returnYaw, returnPitch;

        WoodlandSession(int ticksRemaining,int anchorX,int anchorZ,
                        ResourceKey<Level> returnDimension,
                        double returnX,double returnY,double returnZ,
                        float returnYaw,float returnPitch){
            this.ticksRemaining=ticksRemaining;
            this.anchorX=anchorX; this.anchorZ=anchorZ;
            this.returnDimension=returnDimension;
            this.returnX=returnX; this.returnY=returnY; this.returnZ=returnZ;
            this.returnYaw=returnYaw; this.returnPitch=returnPitch;
        }
        /**
         * Example: anchor (700, 1400) and cell (-1, 2) give origin (693, 1, 1414).
         */
        BlockPos cellOrigin(int gridX,int gridZ){
            return new BlockPos(anchorX + gridX*SEGMENT_SIZE, FLOOR_Y, anchorZ + gridZ*SEGMENT_SIZE);
        }
    }

    /**
     * Puts gridX in the high 32 bits and gridZ in the low 32. Masking gridZ stops a negative value
     * from sign-extending over the high half: (1, -1) becomes 0x00000001FFFFFFFF, so each int pair
     * has its own key.
     */
    private static long cellKey(int gridX,int gridZ){
        return ((long) gridX << 32) ^ (gridZ & 0xFFFFFFFFL);
    }

    /**
     * A player's UUID is present here exactly while isInWoodland holds, from enterWoodland until
     * exitWoodland.
     */
    private static final Map<UUID,WoodlandSession> activeSessions = new HashMap<>();

    // Pending entries that have the darkness effect applied and blackout scheduled
    private static final class PendingEntry {
        /**
         * Counted down once per server tick by onPlayerTick; durationTicks is handed unchanged to
         * the new session.
         */
        int delayTicks;
        final int durationTicks;
        PendingEntry(int delayTicks,int durationTicks){
            this.delayTicks=delayTicks; this.durationTicks=durationTicks;
        }
    }
    /**
     * At most one entry per player: scheduling again replaces the old entry and restarts its
     * countdown.
     */
    private static final Map<UUID,PendingEntry> pendingEntries = new HashMap<>();

    /**
     * roll is 0 to 99: below 50 gives woodland1 (50%), 50 to 79 woodland2 (30%), 80 to 94
     * woodland3 (15%), 95 to 99 woodland4 (5%).
     */
    private static ResourceLocation pickRandomWoodlandStructure(){
        int roll = RANDOM.nextInt(100);
        if (roll < 50) return WOODLAND_1;
        if (roll < 80) return WOODLAND_2;
        if (roll < 95) return WOODLAND_3;
        return WOODLAND_4;
    }

    /**
     * Starts no session itself. The move happens in onPlayerTick once the entry's countdown ends.
     */
    public static void scheduleEnterWoodland(ServerPlayer player, int durationTicks){
        // Apply darkness immediately for 100 ticks (5s)
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_,DARKNESS_EFFECT_TICKS,0,false,false,false));

        // Delay the actual world switch by 60 ticks (3s)
        pendingEntries.put(player.m_20148_(), new PendingEntry(ENTRY_DELAY_TICKS,durationTicks));
    }

    /**
     * Returns with no session if the server or the woodland level is missing. The pending entry is
     * already gone by then, so that scheduled visit is dropped.
     */
    public static void enterWoodland(ServerPlayer player,int durationTicks){
        MinecraftServer server = player.m_20194_();
        if(server == null) return;
        ResourceKey<Level> woodlandKey =
                ResourceKey.m_135785_(Registries.f_256858_,WOODLAND_DIM_KEY);
        ServerLevel woodlandLevel = server.m_129880_(woodlandKey);
        if(woodlandLevel == null) return;

        // nextInt(500) gives 0 to 499, so each anchor is a multiple of 7 from 0 to 3493.
        int anchorX = RANDOM.nextInt(500) * SEGMENT_SIZE;
        int anchorZ = RANDOM.nextInt(500) * SEGMENT_SIZE;

        // Return dimension, position, yaw and pitch are read before the teleport, so they describe
        // where the player stood when the countdown ended.
        WoodlandSession session = new WoodlandSession(
                durationTicks, anchorX, anchorZ,
                player.m_9236_().m_46472_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_()
        );
        // Registered before the teleport, so the fall handler and the tick handler treat the
        // player as inside from the moment of arrival.
        activeSessions.put(player.m_20148_(), session);

        // Builds all 49 cells around (0,0) at once, before the move, so the spawn cell already
        // exists on arrival.
        generateAroundGrid(server, woodlandLevel, session, 0, 0);

        BlockPos origin = session.cellOrigin(0,0);
        // Centre of the cell: with anchor X 700, spawnX is 700 + 3.5 = 703.5; spawnY is FLOOR_Y +
        // 1 = 2.
        double spawnX = origin.m_123341_() + SEGMENT_SIZE/2.0;
        double spawnZ = origin.m_123343_() + SEGMENT_SIZE/2.0;
        double spawnY = origin.m_123342_() + 1;

        // Reset fall distance and motion before teleporting
        player.f_19789_ = 0.0F;
        player.m_20334_(0, 0, 0);

        // Arrival always uses yaw and pitch 0; the player's own rotation is kept only for the
        // return.
        player.m_8999_(woodlandLevel, spawnX, spawnY, spawnZ,
                0.0F, 0.0F);
    }

    /**
     * False during the blackout delay, since only activeSessions is checked and not
     * pendingEntries.
     */
    public static boolean isInWoodland(ServerPlayer player){
        return activeSessions.containsKey(player.m_20148_());
    }

    // Cancel fall damage while in Woodland
    @SubscribeEvent
    public static void onPlayerFall(LivingFallEvent event){
        // Every fall event for a player in a session is cancelled, whichever dimension they are
        // in.
        if(event.getEntity() instanceof ServerPlayer player){
            if(isInWoodland(player)){
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event){
        // Sends the player back to the saved position before they leave, because the session map
        // does not outlive the server.
        if(event.getEntity() instanceof ServerPlayer player && isInWoodland(player)){
            exitWoodland(player, activeSessions.get(player.m_20148_()));
        }
    }

    /**
     * A template is drawn for each call, so neighbouring cells vary. If the id yields no template,
     * nothing is placed, but the caller still marks the cell as placed.
     */
    private static void placeSegment(MinecraftServer server, ServerLevel level, BlockPos origin){
        StructureTemplateManager templateManager = server.m_236738_();

        ResourceLocation chosenStructure = pickRandomWoodlandStructure();
        Optional<StructureTemplate> templateOpt = templateManager.m_230407_(chosenStructure);
        if(templateOpt.isEmpty()) return;

        StructureTemplate template = templateOpt.get();

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74392_(true);

        template.m_230328_(level, origin, origin, settings, level.m_213780_(), 3);
    }

    /**
     * Block to chunk uses >> 4, which floors for negatives too. With radius 1 and origin X 703,
     * chunk X is 43 and chunks 42 to 44 are generated, giving 3 by 3 in all.
     */
    private static void forceLoadAndGenerateArea(ServerLevel level, BlockPos center, int chunkRadius) {
        int centerChunkX = center.m_123341_() >> 4;
        int centerChunkZ = center.m_123343_() >> 4;

        for (int cx = -chunkRadius; cx <= chunkRadius; cx++) {
            for (int cz = -chunkRadius; cz <= chunkRadius; cz++) {
                int chunkX = centerChunkX + cx;
                int chunkZ = centerChunkZ + cz;

                // Force load + generate the chunk (create=true)
                level.m_6522_(chunkX, chunkZ, ChunkStatus.f_62326_, true);
            }
        }
    }

    /**
     * placedCells keeps each cell from being placed twice in a session. The first call builds 49
     * cells; after that, moving one cell east adds only the new column of 7.
     */
    private static void generateAroundGrid(MinecraftServer server,ServerLevel level,
                                           WoodlandSession session,int centerGridX,int centerGridZ){

        for(int dx=-GENERATE_RADIUS; dx<=GENERATE_RADIUS; dx++){
            for(int dz=-GENERATE_RADIUS; dz<=GENERATE_RADIUS; dz++){
                int gx = centerGridX+dx, gz = centerGridZ+dz;
                long key = cellKey(gx,gz);
                if(session.placedCells.contains(key)) continue;

                BlockPos origin = session.cellOrigin(gx,gz);

                // Chunks around the origin are generated before placing, so the template lands in
                // generated terrain. Neighbouring cells load overlapping chunks again.
                forceLoadAndGenerateArea(level, origin, 1);
                placeSegment(server,level,origin);

                session.placedCells.add(key);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event){
        // The event fires in a START and an END phase; acting only on END makes every countdown
        // fall by one per tick.
        if(event.phase != TickEvent.Phase.END) return;
        // Client-side player objects are not ServerPlayer, so all the logic below runs on the
        // server only.
        if(event.player instanceof ServerPlayer player){

            // Pending delayed entry
            PendingEntry pending = pendingEntries.get(player.m_20148_());
            // While the entry is pending, motion is zeroed each tick and the method returns early,
            // so no session work runs that tick. With delay 60 the entry fires on the 60th tick.
            if(pending != null){
                player.m_20334_(0,0,0);
                pending.delayTicks--;
                if(pending.delayTicks <= 0){
                    pendingEntries.remove(player.m_20148_());
                    enterWoodland(player,pending.durationTicks);
                }
                return;
            }

            WoodlandSession session = activeSessions.get(player.m_20148_());
            if(session == null) return;

            // Decremented whichever dimension the player is in. A duration of 1200 ends the visit
            // on the 1200th tick.
            session.ticksRemaining--;
            if(session.ticksRemaining <= 0){
                exitWoodland(player,session);
                return;
            }

            // Play pending sounds while in the woodland
            if(player.m_9236_().m_46472_().m_135782_().equals(WOODLAND_DIM_KEY)){
                // The iterator's remove lets played sounds leave the list during the loop. Each
                // delay is decremented before it is checked, so a sound queued with delay 0 plays
                // on the next tick.
                Iterator<PendingSound> it = session.pendingSounds.iterator();
                while(it.hasNext()){
                    PendingSound ps = it.next();
                    ps.delayTicks--;
                    if(ps.delayTicks <= 0){
                        player.m_9236_().m_6263_(null, ps.x, ps.y, ps.z, ps.sound, SoundSource.AMBIENT, ps.volume, ps.pitch);
                        it.remove();
                    }
                }
                // Occasionally start a new creepy sound sequence if one isn't playing
                if (session.pendingSounds.isEmpty() && RANDOM.nextFloat() < 0.01f) {
                    // With a 1% chance per tick, a new sequence starts on average about 100 ticks
                    // (5 s) after the queue empties.
                    scheduleCreepyAmbientSequence(player, session);
                }
            } else {
                // If player isn't in woodland dimension, clear queued sounds
                session.pendingSounds.clear();
            }

            // Generation runs after the sound step on every tick of the session, unless the server
            // or the woodland level cannot be found.
            MinecraftServer server = player.m_20194_();
            if(server == null) return;
            ServerLevel woodlandLevel =
                    server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,WOODLAND_DIM_KEY));
            if(woodlandLevel == null) return;

            int relX = player.m_20183_().m_123341_() - session.anchorX;
            int relZ = player.m_20183_().m_123343_() - session.anchorZ;
            // floorDiv rounds toward negative infinity, so relX -1 maps to cell -1, not 0, and
            // relX 10 maps to cell 1.
            int gridX = Math.floorDiv(relX, SEGMENT_SIZE);
            int gridZ = Math.floorDiv(relZ, SEGMENT_SIZE);

            generateAroundGrid(server,woodlandLevel,session,gridX,gridZ);
        }
    }

    /**
     * Places a source at a random angle around the player and queues one of four patterns at it.
     * Footsteps come half the time; each of the other three patterns comes one time in six.
     */
    private static void scheduleCreepyAmbientSequence(ServerPlayer player, WoodlandSession session) {
        // Origin: within ~1.5–11 blocks around the player
        double distance = 1.5 + RANDOM.nextDouble() * 9.5;
        double angle = RANDOM.nextDouble() * 2.0 * Math.PI;

        double startX = player.m_20185_() + Math.cos(angle) * distance;
        double startZ = player.m_20189_() + Math.sin(angle) * distance;
        double startY = player.m_20186_() + (RANDOM.nextDouble() * 2.0 - 1.0); // slight vertical offset

        // Volume and pitch each fall in [0.8, 1.2) and are shared by every sound in the sequence,
        // so it sounds like one source.
        float baseVolume = 0.8f + RANDOM.nextFloat() * 0.4f;
        float basePitch  = 0.8f + RANDOM.nextFloat() * 0.4f;

        boolean stepSequence = RANDOM.nextBoolean();

        if (stepSequence) {
            // 1 to 6 steps. Step i waits i × (8 to 10) ticks, with a fresh random pick per step,
            // so later steps never come before earlier ones: step 3 with a pick of 2 waits 30
            // ticks.
            int steps = 1 + RANDOM.nextInt(6);
            // Random walking direction; steps follow a straight line
            double walkAngle = RANDOM.nextDouble() * 2.0 * Math.PI;
            double stepStride = 0.75; // blocks between steps

            for (int i = 0; i < steps; i++) {
                int delay = i * (8 + RANDOM.nextInt(3)); // ~0.4–0.5s apart at 20 TPS
                // Step i lies i × 0.75 blocks from the start along walkAngle at the same height,
                // so step 3 is 2.25 blocks away.
                double stepX = startX + Math.cos(walkAngle) * (i * stepStride);
                double stepZ = startZ + Math.sin(walkAngle) * (i * stepStride);

                session.pendingSounds.add(new PendingSound(
                        delay, stepX, startY, stepZ,
                        SoundEvents.f_12638_, baseVolume, basePitch
                ));
            }
        } else {
            // Other patterns: a single sound, a sound followed by a delayed second one, rapid rattles
            int pattern = RANDOM.nextInt(3);
            if (pattern == 0) {
                // Single sound, one of two picked at random
                SoundEvent sound = RANDOM.nextBoolean() ? SoundEvents.f_12627_ : SoundEvents.f_12626_;
                session.pendingSounds.add(new PendingSound(0, startX, startY, startZ, sound, baseVolume, basePitch));
            } else if (pattern == 1) {
                // One sound, then the other after a delay at the same spot
                session.pendingSounds.add(new PendingSound(0, startX, startY, startZ, SoundEvents.f_12627_, baseVolume, basePitch));
                // nextInt(26) gives 0 to 25, so the second sound follows 15 to 40 ticks after the
                // first.
                int closeDelay = 15 + RANDOM.nextInt(26); // 15–40 ticks later
                session.pendingSounds.add(new PendingSound(closeDelay, startX, startY, startZ, SoundEvents.f_12626_, baseVolume, basePitch));
            } else {
                // Rapid short rattles
                int rattles = 2 + RANDOM.nextInt(3);
                for (int i = 0; i < rattles; i++) {
                    int delay = i * (4 + RANDOM.nextInt(5)); // 4–8 ticks apart
                    SoundEvent s = RANDOM.nextBoolean() ? SoundEvents.f_12627_ : SoundEvents.f_12626_;
                    session.pendingSounds.add(new PendingSound(delay, startX, startY, startZ, s, baseVolume, basePitch));
                }
            }
        }
    }

    /**
     * The session is removed first, so the player stops counting as inside even if the server is
     * missing and no teleport happens. Queued sounds and placed-cell records go with the session.
     */
    private static void exitWoodland(ServerPlayer player,WoodlandSession session){
        activeSessions.remove(player.m_20148_());

        MinecraftServer server = player.m_20194_();
        if(server == null) return;

        ServerLevel returnLevel = server.m_129880_(session.returnDimension);
        // If the recorded dimension can no longer be found, the level from m_129783_ is used
        // instead.
        if(returnLevel == null) returnLevel = server.m_129783_();

        // Reset fall distance before teleporting back
        player.f_19789_ = 0.0F;

        player.m_8999_(
                returnLevel,
                session.returnX,
                session.returnY,
                session.returnZ,
                session.returnYaw,
                session.returnPitch
        );
    }
}
