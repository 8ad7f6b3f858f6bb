/*
 * Runs the server-side life of a "dontlook" entity: when to spawn it, where to put it, how it
 * behaves and what happens when a player triggers it. `onWorldTick` checks a wall-clock timer and
 * spawns the entity 60–120 blocks ahead of a random player. `onLivingTick` pins it in place, turns
 * it to face the nearest player, counts staring time, shows warnings and fires
 * `onEntityTriggered`. On trigger the entity is removed and the timer is reset; then either
 * nothing happens, or the player is frozen and sent to a fog effect or a maze. The timer, the
 * alive flag, the per-player freeze table and the warning counters are static, so every server
 * level and every player share them.
 */
package net.mcreator.isntitfun;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DontlookEntitySystem {
    private static final Random RANDOM = new Random();
    private static final String MODID = "isnt_it_fun";

    /**
     * The spawn interval runs from 600,000 ms (10 min) to 2,400,000 ms (40 min) of real time, not
     * game ticks.
     */
    private static final long MIN_INTERVAL_MILLIS = 10L * 60L * 1000L;
    private static final long MAX_INTERVAL_MILLIS = 40L * 60L * 1000L;
    private static final long RETRY_MILLIS_ON_FAILURE = 10_000L;
    /**
     * Set when the class loads, so the first spawn can come no earlier than ten minutes after
     * that.
     */
    private static long nextSpawnTimeMillis = System.currentTimeMillis() + randomIntervalMillis();

    /**
     * Set on a successful spawn and cleared only by `resetSpawnTimer`. While it is set, each due
     * spawn is put off by another full random interval.
     */
    private static boolean dontlookIsAlive = false;

    private static final double SPAWN_MIN_DISTANCE = 60.0;
    private static final double SPAWN_MAX_DISTANCE = 120.0;
    /**
     * acos(0.5) is 60°, so spawn points lie within ±60° of the player's horizontal look direction.
     */
    private static final double SPAWN_FOV_DOT_THRESHOLD = 0.5;

    private static final String[] TRIGGER_SOUNDS = {"purgatorysound", "four", "six", "thirteen"};
    /**
     * Lengths in ticks, passed to the maze as the loop length. For example, 453 ticks is about
     * 22.7 s at 20 TPS. Every name in `TRIGGER_SOUNDS` has an entry here.
     */
    private static final Map<String, Integer> SOUND_DURATION_TICKS = Map.of(
            "purgatorysound", 453,
            "four",           537,
            "six",            894,
            "thirteen",       800
    );

    private static final double NEAR_TRIGGER_RANGE    = 20.0;
    private static final double WARNING_RANGE         = 40.0;
    private static final double NEAR_LOOK_DOT_THRESHOLD = 0.5;

    private static final String[] WARNING_TEXTS = {"dont", "dont trust it", "walk away", "dontlook"};
    /**
     * At 40 ticks, a warning line appears about every 2 seconds per player while the warning
     * conditions hold.
     */
    private static final int WARNING_TEXT_INTERVAL_TICKS = 40;
    private static final Map<UUID, Integer> warningTickCounters = new HashMap<>();

    /**
     * Needs 100 consecutive ticks of staring (5 s at 20 TPS); any tick without staring resets the
     * count.
     */
    private static final int STARE_TICKS_REQUIRED = 100;
    private static final int FREEZE_DURATION_TICKS = 60;

    // Maze constants
    private static final int MAZE_DURATION_MIN_TICKS = 600;  // 30 seconds at 20 TPS
    private static final int MAZE_DURATION_MAX_TICKS = 1200; // 60 seconds
    private static final int MAZE_JIGSAW_DEPTH = 1;
    private static final ResourceLocation MAZE_DIMENSION =
            new ResourceLocation(MODID, "the_maze");
    private static final ResourceLocation MAZE_START_POOL =
            new ResourceLocation(MODID, "start_pool");
    private static final ResourceLocation MAZE_TARGET_POOL =
            new ResourceLocation(MODID, "connector");

    // Purgatory shader duration
    private static final int SHADER_EFFECT_DURATION_TICKS = 1200;

    /**
     * Filled lazily by `isDontlook`. If the registry lookup returns null, the cache stays null and
     * the lookup is retried on the next call.
     */
    private static EntityType<?> dontlookTypeCache = null;
    private static final Map<UUID, FreezeData> frozenPlayers = new HashMap<>();

    private static long randomIntervalMillis() {
        long range = MAX_INTERVAL_MILLIS - MIN_INTERVAL_MILLIS;
        // For example, nextDouble() = 0.5 gives 600,000 + 0.5 × 1,800,000 = 1,500,000 ms (25 min).
        return MIN_INTERVAL_MILLIS + (long)(RANDOM.nextDouble() * range);
    }

    public static void resetSpawnTimer() {
        nextSpawnTimeMillis = System.currentTimeMillis() + randomIntervalMillis();
        dontlookIsAlive = false;
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Level ticks fire once per dimension, but every level shares one timer. Whichever server
        // level with players first reaches the due time makes the spawn attempt.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel world)) return;
        if (world.players().isEmpty()) return;

        long now = System.currentTimeMillis();
        if (now < nextSpawnTimeMillis) return;

        if (dontlookIsAlive) {
            nextSpawnTimeMillis = now + randomIntervalMillis();
            return;
        }

        // The target is picked uniformly from the players in this level only.
        Player randomPlayer = world.players().get(RANDOM.nextInt(world.players().size()));
        boolean success = false;
        if (randomPlayer instanceof ServerPlayer targetPlayer) {
            success = trySpawnDontlook(world, targetPlayer);
        }
        // A failed attempt, such as no usable spot, retries after 10 s instead of waiting a full
        // interval.
        nextSpawnTimeMillis = now + (success ? randomIntervalMillis() : RETRY_MILLIS_ON_FAILURE);
    }

    private static boolean trySpawnDontlook(ServerLevel world, ServerPlayer player) {
        EntityType<?> dontlookType = ForgeRegistries.ENTITY_TYPES
                .getValue(new ResourceLocation(MODID, "dontlook"));
        if (dontlookType == null) return false;

        BlockPos spawnSpot = findFovSpawnSpot(world, player);
        if (spawnSpot == null) return false;

        Entity entity = dontlookType.create(world);
        if (entity == null) return false;

        // Centres the entity on the block in X/Z.
        double spawnX = spawnSpot.getX() + 0.5;
        double spawnY = spawnSpot.getY();
        double spawnZ = spawnSpot.getZ() + 0.5;
        double dx = player.getX() - spawnX;
        double dz = player.getZ() - spawnZ;
        // Converts the maths angle to Minecraft yaw, where 0 faces +Z. For example, a player 10
        // blocks away along +Z gives atan2 = 90°, so the yaw is 0.
        float facing = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);

        entity.moveTo(spawnX, spawnY, spawnZ, facing, 0.0F);
        // The spawn point is stored in persistent data so that `onLivingTick` can hold the entity
        // at exactly this spot.
        CompoundTag data = entity.getPersistentData();
        data.putDouble("freeze_x", spawnX);
        data.putDouble("freeze_y", spawnY);
        data.putDouble("freeze_z", spawnZ);

        world.addFreshEntity(entity);
        dontlookIsAlive = true;
        return true;
    }

    private static BlockPos findFovSpawnSpot(ServerLevel world, ServerPlayer player) {
        // Up to 16 random candidates are tried. Returning null makes `trySpawnDontlook` fail,
        // which leads to the 10 s retry.
        for (int attempt = 0; attempt < 16; attempt++) {
            BlockPos candidateXZ = pickForwardSpawnXZ(player);
            int x = candidateXZ.getX();
            int z = candidateXZ.getZ();
            // The WORLD_SURFACE height is the first Y above the highest non-air block, so the
            // candidate sits on top of the terrain. Any non-air block below, including fluids,
            // counts as ground.
            int surfaceY = world.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
            BlockPos candidatePos = new BlockPos(x, surfaceY, z);
            if (isSpaceClear(world, candidatePos) && isGroundSolid(world, candidatePos))
                return candidatePos;
        }
        return null;
    }

    private static BlockPos pickForwardSpawnXZ(ServerPlayer player) {
        Vec3 lookVec = player.getLookAngle();
        Vec3 forwardFlat = new Vec3(lookVec.x, 0, lookVec.z);
        // When looking almost straight up or down the horizontal part is nearly zero and can't be
        // normalised, so +X is used instead.
        if (forwardFlat.lengthSqr() < 0.0001) {
            forwardFlat = new Vec3(1, 0, 0);
        } else {
            forwardFlat = forwardFlat.normalize();
        }

        double maxOffsetRadians = Math.acos(SPAWN_FOV_DOT_THRESHOLD);
        // A uniform offset in [-60°, +60°] around the forward direction.
        double offsetAngle = (RANDOM.nextDouble() * 2 - 1) * maxOffsetRadians;
        double baseAngle = Math.atan2(forwardFlat.z, forwardFlat.x) + offsetAngle;
        double distance = SPAWN_MIN_DISTANCE + RANDOM.nextDouble() * (SPAWN_MAX_DISTANCE - SPAWN_MIN_DISTANCE);

        // The int cast truncates toward zero, so -5.7 becomes -5 rather than -6. Y is left at 0
        // because `findFovSpawnSpot` uses only X and Z.
        int x = (int)(player.getX() + distance * Math.cos(baseAngle));
        int z = (int)(player.getZ() + distance * Math.sin(baseAngle));
        return new BlockPos(x, 0, z);
    }

    private static boolean isSpaceClear(ServerLevel world, BlockPos pos) {
        return world.getBlockState(pos).isAir() && world.getBlockState(pos.above()).isAir();
    }

    private static boolean isGroundSolid(ServerLevel world, BlockPos pos) {
        return !world.getBlockState(pos.below()).isAir();
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.level().isClientSide()) return;
        // Acts only on server-side mobs of the dontlook type.
        if (!(living instanceof Mob mob) || !isDontlook(mob)) return;
        if (!(mob.level() instanceof ServerLevel serverLevel)) return;

        CompoundTag data = mob.getPersistentData();
        // Only entities that carry the spawn anchor are pinned. Resetting the position, zeroing
        // velocity and stopping navigation every tick cancels any movement the AI tried.
        if (data.contains("freeze_x")) {
            mob.setPos(
                    data.getDouble("freeze_x"),
                    data.getDouble("freeze_y"),
                    data.getDouble("freeze_z")
            );
            mob.setDeltaMovement(Vec3.ZERO);
            mob.getNavigation().stop();
        }

        // A negative range means no distance limit, so the nearest player in the level is always
        // chosen if one exists.
        Player nearestPlayer = serverLevel.getNearestPlayer(mob, -1.0);
        if (nearestPlayer != null) {
            double dx = nearestPlayer.getX() - mob.getX();
            double dy = nearestPlayer.getEyeY() - mob.getEyeY();
            double dz = nearestPlayer.getZ() - mob.getZ();
            double distXZ = Math.sqrt(dx * dx + dz * dz);
            float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            // Minecraft pitch is positive when looking down, so the angle is negated. A player
            // above the mob (dy > 0) gives a negative pitch, and the mob looks up.
            float pitch = (float)-Math.toDegrees(Math.atan2(dy, distXZ));
            mob.setYRot(yaw);
            mob.setXRot(pitch);
            mob.setYHeadRot(yaw);
            mob.setYBodyRot(yaw);
            // The previous-tick rotation is set as well, so the turn snaps at once instead of
            // being interpolated from the old angle.
            mob.yRotO = yaw;
            mob.xRotO = pitch;
            mob.getLookControl().setLookAt(nearestPlayer.getX(), nearestPlayer.getEyeY(), nearestPlayer.getZ(),
                    360f, 360f);
        }

        // Once `dontlook_triggered` is set, this entity never triggers again.
        if (nearestPlayer instanceof ServerPlayer serverPlayer &&
                !data.getBoolean("dontlook_triggered")) {
            double distance = mob.distanceTo(serverPlayer);
            boolean hasLoS = hasLineOfSight(serverLevel, serverPlayer, mob);
            // Being within 20 blocks counts only with a clear line of sight, so a wall between
            // them prevents the trigger.
            boolean tooClose = distance <= NEAR_TRIGGER_RANGE && hasLoS;
            boolean isStaring = false, isLookingNear = false;

            if (!tooClose && hasLoS) {
                isStaring = isPlayerLookingAtEntity(serverPlayer, mob);
                isLookingNear = isPlayerLookingNearEntity(serverPlayer, mob);
            }

            int stareTicks = data.getInt("dontlook_stareTicks");
            // Counts consecutive staring ticks; one tick without a stare sets it back to 0.
            stareTicks = isStaring ? stareTicks + 1 : 0;
            data.putInt("dontlook_stareTicks", stareTicks);

            // Warnings appear before the trigger: in view, farther than 20 blocks, not yet at 100
            // stare ticks, and either within 40 blocks or with the view pointed near the mob.
            if (hasLoS && !tooClose && stareTicks < STARE_TICKS_REQUIRED
                    && (distance <= WARNING_RANGE || isLookingNear)) {
                tickWarningText(serverPlayer);
            }

            if (tooClose || stareTicks >= STARE_TICKS_REQUIRED) {
                // A busy player causes a return before the flag is set, so the trigger is checked
                // again on later ticks and fires once the player is free.
                if (isPlayerBusy(serverPlayer)) return;
                data.putBoolean("dontlook_triggered", true);
                onEntityTriggered(serverLevel, serverPlayer, mob);
            }
        }
    }

    private static void tickWarningText(ServerPlayer player) {
        UUID id = player.getUUID();
        // The counter is per player and shared by every dontlook entity, and it is not cleared
        // when the player leaves warning range. It is removed only at logout.
        int counter = warningTickCounters.getOrDefault(id, 0) + 1;

        if (counter >= WARNING_TEXT_INTERVAL_TICKS) {
            String text = WARNING_TEXTS[RANDOM.nextInt(WARNING_TEXTS.length)];
            player.displayClientMessage(Component.literal(text), true);
            counter = 0;
        }
        warningTickCounters.put(id, counter);
    }

    private static boolean hasLineOfSight(ServerLevel world, ServerPlayer player, Mob mob) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 mobEyePos = mob.getEyePosition();
        BlockHitResult hit = world.clip(
                new ClipContext(eyePos, mobEyePos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)
        );
        // A MISS means no block collision shape lies between the two eye positions; fluids are
        // ignored.
        return hit.getType() == HitResult.Type.MISS;
    }

    private static boolean isPlayerLookingAtEntity(ServerPlayer player, Mob mob) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 lookVec = player.getLookAngle();
        // The ray is cast 5 blocks past the mob so it can reach the box, which is grown by 0.3 on
        // each side to make the stare check a little forgiving.
        double dist = player.distanceTo(mob) + 5.0;
        Vec3 endRay = eyePos.add(lookVec.x * dist, lookVec.y * dist, lookVec.z * dist);
        return mob.getBoundingBox().inflate(0.3D).clip(eyePos, endRay).isPresent();
    }

    private static boolean isPlayerLookingNearEntity(ServerPlayer player, Mob mob) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 lookVec = player.getLookAngle().normalize();
        Vec3 toMob = mob.getEyePosition().subtract(eyePos).normalize();
        // A dot product of at least 0.5 means the mob's eyes are within 60° of the view direction
        // in 3D.
        return lookVec.dot(toMob) >= NEAR_LOOK_DOT_THRESHOLD;
    }

    private static boolean isPlayerBusy(ServerPlayer player) {
        return frozenPlayers.containsKey(player.getUUID()) || MazeDimensionSystem.isInMaze(player);
    }

    private static void onEntityTriggered(ServerLevel world, ServerPlayer player, Mob mob) {
        mob.discard();
        // Clears the alive flag and starts a new random interval, so another entity can be
        // scheduled.
        resetSpawnTimer();

        // `chance` is 0–99. Values 0–59 do nothing beyond removal (60%), 60–79 take the fog path
        // (20%) and 80–99 take the maze path (20%). For example, 72 freezes the player and runs
        // the fog path.
        int chance = RANDOM.nextInt(100);
        if (chance < 60) return;

        freeze(player, FREEZE_DURATION_TICKS);

        if (chance < 80) {
            // Purgatory fog path
            String soundName = TRIGGER_SOUNDS[RANDOM.nextInt(TRIGGER_SOUNDS.length)];
            SoundEvent soundEvent = ForgeRegistries.SOUND_EVENTS.getValue(
                    new ResourceLocation(MODID, soundName)
            );

            player.displayClientMessage(Component.literal("you shouldnt done that"), true);
            PurgatoryFogNetwork.trigger(player, SHADER_EFFECT_DURATION_TICKS);

            // A sound missing from the registry is skipped, but the message and fog are still
            // sent. The null player argument plays it to everyone nearby, including the target.
            if (soundEvent != null) {
                world.playSound(
                        null,
                        player.getX(), player.getY(), player.getZ(),
                        soundEvent,
                        SoundSource.HOSTILE,
                        1.0F,
                        1.0F
                );
            }
        } else {
            // Maze path
            String soundName = TRIGGER_SOUNDS[RANDOM.nextInt(TRIGGER_SOUNDS.length)];
            SoundEvent mazeSound = ForgeRegistries.SOUND_EVENTS.getValue(
                    new ResourceLocation(MODID, soundName)
            );
            int musicLoopTicks = SOUND_DURATION_TICKS.getOrDefault(soundName, 2400);
            // `nextInt(601)` gives 0–600, so the stay lasts 600–1200 ticks inclusive.
            int mazeDuration = MAZE_DURATION_MIN_TICKS +
                    RANDOM.nextInt(MAZE_DURATION_MAX_TICKS - MAZE_DURATION_MIN_TICKS + 1);

            MazeDimensionSystem.enterMaze(
                    player,
                    MAZE_DIMENSION,
                    MAZE_START_POOL,
                    MAZE_TARGET_POOL,
                    MAZE_JIGSAW_DEPTH,
                    mazeDuration,
                    mazeSound,
                    musicLoopTicks
            );
        }
    }

    private static boolean isDontlook(Mob mob) {
        if (dontlookTypeCache == null) {
            dontlookTypeCache = ForgeRegistries.ENTITY_TYPES
                    .getValue(new ResourceLocation(MODID, "dontlook"));
        }
        return dontlookTypeCache != null && mob.getType() == dontlookTypeCache;
    }

    public static void freeze(ServerPlayer player, int durationTicks) {
        // Replaces any current freeze for this player, which restarts the countdown from
        // `durationTicks`.
        frozenPlayers.put(player.getUUID(), new FreezeData(player.position(), durationTicks));
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        UUID id = player.getUUID();
        FreezeData freezeData = frozenPlayers.get(id);
        if (freezeData == null) return;

        // Snapped back to the anchor every server tick for the whole freeze. The teleport also
        // sends the position to the client, which would otherwise keep moving on its own.
        player.teleportTo(player.serverLevel(),
                freezeData.anchorPos().x,
                freezeData.anchorPos().y,
                freezeData.anchorPos().z,
                player.getYRot(), player.getXRot()
        );
        player.setDeltaMovement(Vec3.ZERO);

        // A duration of 60 gives 60 snapped ticks: after the sixtieth the remaining count reaches
        // 0 and the entry is removed. A duration of 1 or less lasts one tick.
        int remaining = freezeData.ticksRemaining() - 1;
        if (remaining <= 0) {
            frozenPlayers.remove(id);
        } else {
            frozenPlayers.put(id, new FreezeData(freezeData.anchorPos(), remaining));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID id = player.getUUID();
            // Dropping both entries at logout means a freeze does not resume on rejoin and the
            // warning counter restarts.
            frozenPlayers.remove(id);
            warningTickCounters.remove(id);
        }
    }

    /**
     * Immutable, so `onPlayerTick` stores a new record each tick with the count lowered by one.
     */
    private record FreezeData(Vec3 anchorPos, int ticksRemaining) {}
}
