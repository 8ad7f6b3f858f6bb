/*
 * Sends a server player, after some normal wake-ups, to a separate dimension where a house
 * template is placed 30 blocks from a random arrival point, and later sends them back to where
 * they came from. onPlayerWakeUp, or any caller of the public enterNostalgicDimension, records a
 * NostalgicSession with the return point and the house centre. onPlayerTick, for players in that
 * dimension, counts ticks spent looking at glass near the house, then spawns a registered chaser
 * entity and runs a timed three-phase sequence that ends in exitNostalgicDimension. Sessions live
 * in one in-memory map keyed by UUID. exitNostalgicDimension removes the entry, stops the music
 * and moves the player back, and logout calls it as well. On the client, ClientChaseOverlay draws
 * a half-transparent image whenever an entity whose type id contains "imaginarychaser" is within
 * 72 blocks in that dimension.
 */
package net.mcreator.isntitfun;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class NostalgicHouseSystem {

    private static final Random RANDOM = new Random();
    private static final String MODID = "isnt_it_fun";

    /**
     * It is public because the client overlay compares the current dimension id against it.
     * enterNostalgicDimension builds the level key from the same value.
     */
    public static final ResourceLocation NOSTALGIC_DIM_KEY = new ResourceLocation(MODID, "thenostalgichouse");
    private static final ResourceLocation STRUCTURE_ID = new ResourceLocation(MODID, "nostalgichouse");
    private static final ResourceLocation CHASER_ID = new ResourceLocation(MODID, "imaginarychaser");
    /**
     * Used both to look up the sound to play and in the stop packet on exit, so the stop targets
     * the same id.
     */
    private static final ResourceLocation MUSIC_ID = new ResourceLocation(MODID, "fourteen");

    /**
     * The return fields come from the player before the move. houseX and houseZ hold the house
     * centre, not the template origin. chaserUUID stays null if the spawn fails. The freeze fields
     * are set when the chase is triggered.
     */
    private static class NostalgicSession {
        final ResourceKey<Level> returnDimension;
        final double returnX, returnY, returnZ;
        final float returnYaw, returnPitch;
        final int houseX, houseZ;
        int glassLookTicks = 0;
        boolean eventTriggered = false;
        int eventTimer = 0;
        UUID chaserUUID = null;
        boolean musicStarted = false;
        double freezeX, freezeY, freezeZ;

        NostalgicSession(ResourceKey<Level> returnDim, double rx, double ry, double rz, float ryaw, float rpitch, int hx, int hz) {
            this.returnDimension = returnDim;
            this.returnX = rx; this.returnY = ry; this.returnZ = rz;
            this.returnYaw = ryaw; this.returnPitch = rpitch;
            this.houseX = hx; this.houseZ = hz;
        }
    }

    /**
     * A player's key is present from entry until exitNostalgicDimension. onPlayerLoggedOut uses
     * that presence to decide whether to send the player back.
     */
    private static final Map<UUID, NostalgicSession> activeSessions = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Waking up inside the dimension is ignored, so a second session can't replace the saved
        // return point with a point inside the house dimension.
        if (player.m_9236_().m_46472_().m_135782_().equals(NOSTALGIC_DIM_KEY)) return;

        // Only wake-ups with wakeImmediately false qualify, and each of those has a 10% chance.
        if (!event.wakeImmediately() && RANDOM.nextFloat() < 0.10f) {
            enterNostalgicDimension(player);
        }
    }

    public static void enterNostalgicDimension(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, NOSTALGIC_DIM_KEY);
        ServerLevel targetLevel = server.m_129880_(dimKey);
        // If the server or the dimension can't be resolved, the method returns before making a
        // session or moving anyone.
        if (targetLevel == null) return;

        // Generate a random coordinate in the nostalgic dimension for the player to arrive at
        int spawnX = (RANDOM.nextInt(1000) - 500) * 100; // Large spread
        // Each axis is a multiple of 100 from -50000 (roll 0) to 49900 (roll 999).
        int spawnZ = (RANDOM.nextInt(1000) - 500) * 100;
        BlockPos spawnOrigin = new BlockPos(spawnX, 0, spawnZ);
        // A radius of 3 generates a 7x7 block of 49 chunks before any heightmap read, so the
        // heights read below come from generated terrain. The house origin, at most 33 blocks out,
        // lies inside that area.
        forceLoadAndGenerateArea(targetLevel, spawnOrigin, 3);
        int spawnY = targetLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, spawnX, spawnZ);
        // A result at or below the minimum build height means the column had nothing to stand on,
        // so the arrival point is put 64 blocks above that minimum.
        if (spawnY <= targetLevel.m_141937_()) spawnY = targetLevel.m_141937_() + 64;

        // Place the house 30 blocks away in a random direction
        int direction = RANDOM.nextInt(4);
        int houseX = spawnX;
        int houseZ = spawnZ;
        double targetCenterX = spawnX;
        double targetCenterZ = spawnZ;

        Rotation structureRotation = Rotation.NONE;
        // The house centre sits 30 blocks out along one axis. The origin is shifted 3 blocks on
        // the other axis, and the rotation is picked per side. Direction 1 gives centre
        // (spawnX+30, spawnZ), origin (spawnX+30, spawnZ+3) and COUNTERCLOCKWISE_90.
        switch (direction) {
            case 0: targetCenterZ = spawnZ - 30; houseZ = (int)targetCenterZ; houseX = spawnX + 3; structureRotation = Rotation.CLOCKWISE_180; break;
            case 1: targetCenterX = spawnX + 30; houseX = (int)targetCenterX; houseZ = spawnZ + 3; structureRotation = Rotation.COUNTERCLOCKWISE_90; break;
            case 2: targetCenterZ = spawnZ + 30; houseZ = (int)targetCenterZ; houseX = spawnX - 3; structureRotation = Rotation.NONE; break;
            case 3: targetCenterX = spawnX - 30; houseX = (int)targetCenterX; houseZ = spawnZ - 3; structureRotation = Rotation.CLOCKWISE_90; break;
        }

        int houseY = targetLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, houseX, houseZ);
        // If the house column has no ground, the house uses the arrival height.
        if (houseY <= targetLevel.m_141937_()) houseY = spawnY;

        BlockPos houseOrigin = new BlockPos(houseX, houseY, houseZ);
        // If the template is missing, placement is skipped, but the session is still recorded and
        // the player is still moved.
        placeStructure(server, targetLevel, houseOrigin, structureRotation);

        // Point the player at the center of the house
        double dx = targetCenterX - spawnX;
        double dz = targetCenterZ - spawnZ;
        // Yaw 0 faces +Z here. Direction 1 gives dx=30 and dz=0, so atan2 is 0 and the yaw is -90,
        // facing +X. Direction 2 gives dz=30, so atan2 is 90 and the yaw is 0.
        float lookYaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);

        // The session is built before the move, so the return fields hold the dimension and
        // position the player is leaving.
        NostalgicSession session = new NostalgicSession(player.m_9236_().m_46472_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_(), (int)targetCenterX, (int)targetCenterZ);
        // put replaces any earlier session for the same UUID.
        activeSessions.put(player.m_20148_(), session);

        // Zero out motion to freeze the player immediately upon spawn
        player.f_19789_ = 0.0f;
        player.m_20334_(0, 0, 0);
        // The +0.5 centres the player on the block, and a pitch of 0 looks level toward the house.
        player.m_8999_(targetLevel, spawnX + 0.5, spawnY, spawnZ + 0.5, lookYaw, 0.0f);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Only ticks in the dimension count. A session whose player left by another route stays in
        // the map until logout.
        if (!player.m_9236_().m_46472_().m_135782_().equals(NOSTALGIC_DIM_KEY)) return;

        NostalgicSession session = activeSessions.get(player.m_20148_());
        if (session == null) return;

        ServerLevel level = player.m_284548_();

        if (!session.eventTriggered) {
            // Check if player is near the house
            boolean insideHouse = player.m_20275_(session.houseX, player.m_20186_(), session.houseZ) < 400.0;

            if (insideHouse && isLookingAtGlass(player)) {
                session.glassLookTicks++;
                // Looking away takes off 2 per tick. After 30 ticks of looking and 10 away the
                // count is 10, so 30 more looking ticks are needed.
                if (session.glassLookTicks >= 40) {
                    // Trigger chaser event!
                    session.eventTriggered = true;
                    session.eventTimer = 0;
                    // The position captured here holds the player still through phases one and
                    // two.
                    session.freezeX = player.m_20185_();
                    session.freezeY = player.m_20186_();
                    session.freezeZ = player.m_20189_();
                    spawnChaser(player, session);
                }
            } else {
                if (session.glassLookTicks > 0) session.glassLookTicks = Math.max(0, session.glassLookTicks - 2);
            }
            return;
        }

        // Chase event is active
        session.eventTimer++;
        // eventTimer values 1 through 59 fall in phase one, 60 through 99 in phase two, and 100
        // ends the event.
        player.m_20334_(0, 0, 0);
        player.f_19789_ = 0.0f;

        Entity chaser = null;
        if (session.chaserUUID != null) {
            // The chaser is looked up by UUID on every tick. A failed spawn or a vanished entity
            // gives null, and the phases still run on the timer without it.
            chaser = level.m_8791_(session.chaserUUID);
        }

        if (session.eventTimer < 60) { // Phase 1: Freeze exactly 3 seconds
            // Phase one keeps the player's current angles, so only the position is held.
            player.m_8999_(level, session.freezeX, session.freezeY, session.freezeZ, player.m_146908_(), player.m_146909_());
            if (chaser != null) {
                // Chaser holds its horizontal position and faces the player until eventTimer == 60
                chaser.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                // Horizontal velocity is cleared while the vertical part is kept, so the chaser
                // can still fall or settle.
                chaser.m_20334_(0, chaser.m_20184_().f_82480_, 0);
            }
        } else if (session.eventTimer < 100) { // Phase 2: Chase (2 seconds)
            if (!session.musicStarted) {
                // The flag is set before the lookup, so a missing sound is not looked up again
                // each tick.
                session.musicStarted = true;
                SoundEvent fourteenMusic = ForgeRegistries.SOUND_EVENTS.getValue(MUSIC_ID);
                if (fourteenMusic != null) {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), fourteenMusic, SoundSource.MUSIC, 1.0f, 1.0f);
                }
            }

            if (chaser != null) {
                // Motionless lock with screen shake
                lockCameraWithScreenShake(player, chaser, session.freezeX, session.freezeY, session.freezeZ);
                
                // Chase velocity towards player
                Vec3 dir = player.m_20182_().m_82546_(chaser.m_20182_()).m_82541_();
                // dir is normalised in three dimensions before scaling. A chaser 4 blocks away
                // horizontally and 3 below gets a horizontal speed of 0.8*0.8=0.64 rather than
                // 0.8.
                chaser.m_20334_(dir.f_82479_ * 0.8, chaser.m_20184_().f_82480_, dir.f_82481_ * 0.8);
                chaser.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
            }
        } else { // Phase 3: End, remove chaser, return to the original dimension
            // The chaser is removed before exitNostalgicDimension deletes the session that holds
            // its UUID.
            if (chaser != null) chaser.m_146870_();
            exitNostalgicDimension(player, session);
        }
    }

    private static boolean isLookingAtGlass(ServerPlayer player) {
        // Only block hits within the 15.0 range are checked.
        var hitResult = player.m_19907_(15.0, 1.0f, false);
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = ((BlockHitResult) hitResult).m_82425_();
            BlockState state = player.m_9236_().m_8055_(pos);
            // Besides the Forge glass and pane tags, any block whose lowercased id string contains
            // "glass" or "pane" also counts.
            return state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES)
                || state.m_60734_().m_7705_().toLowerCase().contains("glass")
                || state.m_60734_().m_7705_().toLowerCase().contains("pane");
        }
        return false;
    }

    /**
     * The offset follows the full look vector, so looking up or down moves the chaser's X and Z
     * closer than 75 blocks. Its yaw is the player's plus 180, so it faces back along the player's
     * heading.
     */
    private static void spawnChaser(ServerPlayer player, NostalgicSession session) {
        ServerLevel level = player.m_284548_();
        Vec3 look = player.m_20154_();
        
        // Spawn chaser 75 blocks away in the direction the player is looking!
        Vec3 spawnPos = player.m_146892_().m_82549_(look.m_82490_(75.0));
        
        // Shifting right by 4 turns a block coordinate into a chunk coordinate. That chunk is
        // generated before its heightmap is read.
        int chaserChunkX = (int) spawnPos.f_82479_ >> 4;
        int chaserChunkZ = (int) spawnPos.f_82481_ >> 4;
        level.m_6522_(chaserChunkX, chaserChunkZ, ChunkStatus.f_62326_, true);

        int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int) spawnPos.f_82479_, (int) spawnPos.f_82481_);
        // If the heightmap finds no ground, the chaser is placed at the player's Y.
        if (groundY <= level.m_141937_()) groundY = (int) player.m_20186_();

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(CHASER_ID);
        if (type != null) {
            Entity entity = type.m_20615_(level);
            if (entity != null) {
                entity.m_7678_(spawnPos.f_82479_, groundY, spawnPos.f_82481_, player.m_146908_() + 180.0f, 0.0f);
                level.m_7967_(entity);
                // The UUID is stored only after a successful spawn.
                session.chaserUUID = entity.m_20148_();
            }
        }
    }

    /**
     * Yaw and pitch aim from the player's eyes at the centre of the target's bounding box. A
     * target 10 blocks above and 10 away horizontally gives a pitch of -45, which looks upward.
     */
    private static void lockCameraWithScreenShake(ServerPlayer player, Entity target, double freezeX, double freezeY, double freezeZ) {
        Vec3 eyePos = player.m_146892_();
        Vec3 targetPos = target.m_20191_().m_82399_();

        double dx = targetPos.f_82479_ - eyePos.f_82479_;
        double dy = targetPos.f_82480_ - eyePos.f_82480_;
        double dz = targetPos.f_82481_ - eyePos.f_82481_;

        double horizDist = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float pitch = (float)(-Math.toDegrees(Math.atan2(dy, horizDist)));

        // (nextFloat - 0.5) * 10 spans -5 to +5 degrees, with a fresh offset each tick.
        float shakeYaw = yaw + (RANDOM.nextFloat() - 0.5f) * 10.0f;
        float shakePitch = pitch + (RANDOM.nextFloat() - 0.5f) * 10.0f;

        // The position is held at the freeze point while the angles change every tick.
        player.m_8999_(player.m_284548_(), freezeX, freezeY, freezeZ, shakeYaw, shakePitch);
    }

    /**
     * Generates (2r+1) squared chunks around the chunk that holds center, for example 49 when the
     * radius is 3.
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

    private static void placeStructure(MinecraftServer server, ServerLevel level, BlockPos origin, Rotation rotation) {
        StructureTemplateManager templateManager = server.m_236738_();
        Optional<StructureTemplate> templateOpt = templateManager.m_230407_(STRUCTURE_ID);
        // A missing template returns without placing anything.
        if (templateOpt.isEmpty()) return;

        StructureTemplate template = templateOpt.get();
        StructurePlaceSettings settings = new StructurePlaceSettings().m_74379_(rotation).m_74392_(true);
        template.m_230328_(level, origin, origin, settings, level.m_213780_(), 3);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The session lives only in memory, so a player who leaves from inside, as every player
        // does when the server stops, is sent back first rather than stranded on the next login.
        if (event.getEntity() instanceof ServerPlayer player && activeSessions.containsKey(player.m_20148_())) {
            // exitNostalgicDimension also removes the session, so the player is not sent back
            // twice.
            exitNostalgicDimension(player, activeSessions.get(player.m_20148_()));
        }
    }

    private static void exitNostalgicDimension(ServerPlayer player, NostalgicSession session) {
        // The session is removed first, so it is gone even if the later server check returns
        // early.
        activeSessions.remove(player.m_20148_());

        // The stop packet goes only to this player and matches MUSIC_ID in the MUSIC source.
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(MUSIC_ID, SoundSource.MUSIC));

        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ServerLevel returnLevel = server.m_129880_(session.returnDimension);
        // If the saved dimension no longer resolves, the player is sent to the server's m_129783_
        // level instead.
        if (returnLevel == null) returnLevel = server.m_129783_();

        player.f_19789_ = 0.0f;
        player.m_8999_(returnLevel, session.returnX, session.returnY, session.returnZ, session.returnYaw, session.returnPitch);
    }

    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientChaseOverlay {
        private static final ResourceLocation OVERLAY_TEXTURE =
            new ResourceLocation(MODID, "textures/screens/wewerewaiting.png");

        @SubscribeEvent
        public static void onRenderGui(RenderGuiEvent.Post event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;
            // The overlay is checked only while the client is in the nostalgic dimension.
            if (!mc.f_91073_.m_46472_().m_135782_().equals(NostalgicHouseSystem.NOSTALGIC_DIM_KEY)) return;

            for (Entity entity : mc.f_91073_.m_104735_()) {
                // Entities are matched by a substring of their type's id string, not by the
                // CHASER_ID registry entry.
                if (!entity.m_6095_().m_20675_().contains("imaginarychaser")) continue;
                double distSqr = mc.f_91074_.m_20280_(entity);
                // Squared distance against 72 squared (5184). The first match draws and returns,
                // so the overlay is drawn at most once per frame.
                if (distSqr < 72.0 * 72.0) {
                    renderChaserOverlay(event.getGuiGraphics(), event.getWindow().m_85445_(), event.getWindow().m_85446_());
                    return;
                }
            }
        }

        private static void renderChaserOverlay(GuiGraphics graphics, int width, int height) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // A half alpha draws the image at half strength. The tint is set back to opaque
            // afterwards so later GUI draws are not faded.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 0.5f);
            graphics.m_280163_(OVERLAY_TEXTURE, 0, 0, 0, 0, width, height, width, height);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
        }
    }
}
