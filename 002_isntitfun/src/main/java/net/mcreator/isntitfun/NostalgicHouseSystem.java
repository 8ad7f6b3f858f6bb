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

    public static final ResourceLocation NOSTALGIC_DIM_KEY = new ResourceLocation(MODID, "thenostalgichouse");
    private static final ResourceLocation STRUCTURE_ID = new ResourceLocation(MODID, "nostalgichouse");
    private static final ResourceLocation CHASER_ID = new ResourceLocation(MODID, "imaginarychaser");
    private static final ResourceLocation MUSIC_ID = new ResourceLocation(MODID, "fourteen");

    /**
     * A player has at most one session; a second put for the same UUID replaces the first. A
     * session exists from entering the dimension until exitNostalgicDimension removes it.
     */
    private static final Map<UUID, NostalgicSession> activeSessions = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // A player already in the house dimension is never sent in again.
        if (player.m_9236_().m_46472_().m_135782_().equals(NOSTALGIC_DIM_KEY)) return;

        // Skip wake-ups that were cut short instead of a completed sleep.
        if (event.wakeImmediately()) return;

        // A 10% roll per completed sleep.
        if (RANDOM.nextFloat() < 0.10f) {
            enterNostalgicDimension(player);
        }
    }

    public static void enterNostalgicDimension(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ResourceKey<Level> dimKey = ResourceKey.m_135785_(Registries.f_256858_, NOSTALGIC_DIM_KEY);
        ServerLevel targetLevel = server.m_129880_(dimKey);
        if (targetLevel == null) return;

        int spawnX = (RANDOM.nextInt(1000) - 500) * 100;
        // nextInt(1000) - 500 gives -500..499, so each coordinate is a multiple of 100 from -50000
        // to 49900.
        int spawnZ = (RANDOM.nextInt(1000) - 500) * 100;
        BlockPos spawnOrigin = new BlockPos(spawnX, 0, spawnZ);

        // Radius 3 loads a 7x7 block of 49 chunks, reaching at least 48 blocks from spawn each
        // way. The house columns 30 blocks out are generated before either height lookup.
        forceLoadAndGenerateArea(targetLevel, spawnOrigin, 3);

        int spawnY = targetLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, spawnX, spawnZ);
        // A height at or below m_141937_() means no usable surface; stand the player 64 above it
        // instead.
        if (spawnY <= targetLevel.m_141937_()) spawnY = targetLevel.m_141937_() + 64;

        int direction = RANDOM.nextInt(4); 
        int houseX = spawnX;
        int houseZ = spawnZ;
        double targetCenterX = spawnX;
        double targetCenterZ = spawnZ;
        Rotation structureRotation = Rotation.NONE;

        // The house is placed 30 blocks from the spawn point in the chosen direction;
        // the player is turned to face it on arrival.
        switch (direction) {
            case 0: // Facing NORTH (Z-30)
                targetCenterZ = spawnZ - 30;
                houseZ = (int) targetCenterZ;
                // The origin is shifted 3 blocks sideways while targetCenterX/Z stay on the line
                // of sight. The player faces that center point, not the template corner.
                houseX = spawnX + 3;
                structureRotation = Rotation.CLOCKWISE_180;
                break;
            case 1: // Facing EAST (X+30)
                targetCenterX = spawnX + 30;
                houseX = (int) targetCenterX;
                houseZ = spawnZ + 3; 
                structureRotation = Rotation.COUNTERCLOCKWISE_90;
                break;
            case 2: // Facing SOUTH (Z+30)
                targetCenterZ = spawnZ + 30;
                houseZ = (int) targetCenterZ;
                houseX = spawnX - 3;
                structureRotation = Rotation.NONE;
                break;
            case 3: // Facing WEST
                targetCenterX = spawnX - 30;
                houseX = (int) targetCenterX;
                houseZ = spawnZ - 3;
                structureRotation = Rotation.CLOCKWISE_90;
                break;
        }

        int houseY = targetLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, houseX, houseZ);
        // Without a surface at the house column, the house is built at the spawn height.
        if (houseY <= targetLevel.m_141937_()) houseY = spawnY;

        BlockPos houseOrigin = new BlockPos(houseX, houseY, houseZ);
        // If the template is missing, nothing is built but the teleport still happens.
        placeStructure(server, targetLevel, houseOrigin, structureRotation);

        // Point towards the center of the house
        double dx = targetCenterX - spawnX;
        double dz = targetCenterZ - spawnZ;
        // Minecraft yaw 0 faces +Z, so subtract 90 from the atan2 angle. For north: dx = 0, dz =
        // -30, atan2 = -90°, yaw = -180°, facing -Z. For east: dx = 30, dz = 0, yaw = -90°.
        float lookYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        
        NostalgicSession session = new NostalgicSession(
                player.m_9236_().m_46472_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_(),
                (int) targetCenterX, (int) targetCenterZ
        );
        // The return position is captured before the teleport so it holds the pre-sleep spot. The
        // session is stored before the teleport so the first tick in the dimension finds it.
        activeSessions.put(player.m_20148_(), session);

        player.f_19789_ = 0;
        player.m_20334_(0, 0, 0);
        
        // Teleport facing the house
        player.m_8999_(targetLevel, spawnX + 0.5, spawnY, spawnZ + 0.5, lookYaw, 0.0f);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (!player.m_9236_().m_46472_().m_135782_().equals(NOSTALGIC_DIM_KEY)) return;

        NostalgicSession session = activeSessions.get(player.m_20148_());
        if (session == null) return;

        ServerLevel level = player.m_284548_();

        if (!session.eventTriggered) {
            boolean insideHouse = player.m_20275_(session.houseX, player.m_20186_(), session.houseZ) < 400;
            
            if (insideHouse && isLookingAtGlass(player)) {
                session.glassLookTicks++;
                // 40 ticks is 2 seconds of staring at 20 ticks per second.
                if (session.glassLookTicks >= 40) {
                    session.eventTriggered = true;
                    session.eventTimer = 0;
                    session.freezeX = player.m_20185_();
                    session.freezeY = player.m_20186_();
                    session.freezeZ = player.m_20189_();

                    spawnChaser(player, session);
                }
            } else {
                // The count decays by 2 per tick when not staring, so a count of 30 is gone after
                // 15 ticks. Short glances never add up to a trigger.
                if (session.glassLookTicks > 0) session.glassLookTicks = Math.max(0, session.glassLookTicks - 2);
            }
        } else {
            session.eventTimer++;
            
            player.m_20334_(0, 0, 0);
            player.f_19789_ = 0;

            Entity chaser = null;
            if (session.chaserUUID != null) chaser = level.m_8791_(session.chaserUUID);

            // Ticks 0–59 freeze for 3 seconds, 60–99 chase for 2 seconds, and tick 100 exits.
            if (session.eventTimer < 60) {
                // 3 sec freeze
                player.m_8999_(level, session.freezeX, session.freezeY, session.freezeZ, player.m_146908_(), player.m_146909_());
                if (chaser != null) {
                    chaser.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                    // Horizontal motion is zeroed but vertical is kept, so the chaser still falls.
                    chaser.m_20334_(0, chaser.m_20184_().f_82480_, 0);
                }
            } else if (session.eventTimer < 100) {
                // chase continues for up to 2 sec
                if (!session.musicStarted) {
                    // The flag is set before the lookup, so the music is attempted only once even
                    // if the sound is not registered.
                    session.musicStarted = true;
                    SoundEvent fourteenMusic = ForgeRegistries.SOUND_EVENTS.getValue(MUSIC_ID);
                    if (fourteenMusic != null) {
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), fourteenMusic, SoundSource.MUSIC, 1.0f, 1.0f);
                    }
                }

                // If the chaser failed to spawn or is unloaded, the chase is silent apart from
                // music, and the exit still comes at tick 100.
                if (chaser != null) {
                    // Camera lock on chaser, with slight screen shake
                    lockCameraWithScreenShake(player, chaser, session.freezeX, session.freezeY, session.freezeZ);

                    // Chaser movement
                    Vec3 dir = player.m_20182_().m_82546_(chaser.m_20182_()).m_82541_();
                    // Only the X/Z parts of the unit direction are used, at 0.8 blocks per tick.
                    chaser.m_20334_(dir.f_82479_ * 0.8, chaser.m_20184_().f_82480_, dir.f_82481_ * 0.8);
                    chaser.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                }
            } else {
                if (chaser != null) chaser.m_146870_(); // Poof chaser
                // After this the session is gone, so the tick handler stops at its null check.
                exitNostalgicDimension(player, session);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The session lives only in memory, so a player who leaves from inside, as every player
        // does when the server stops, is sent back first rather than stranded on the next login.
        if (event.getEntity() instanceof ServerPlayer player && activeSessions.containsKey(player.m_20148_())) {
            exitNostalgicDimension(player, activeSessions.get(player.m_20148_()));
        }
    }

    private static boolean isLookingAtGlass(ServerPlayer player) {
        HitResult hitResult = player.m_19907_(15.0D, 1.0f, false);
        // Only a block hit counts; entity hits and misses return false.
        if (hitResult.m_6662_() != HitResult.Type.BLOCK) return false;

        BlockPos pos = ((BlockHitResult) hitResult).m_82425_();
        BlockState state = player.m_9236_().m_8055_(pos);
        
        // Besides the two glass tags, any block whose m_7705_() text contains "glass" or "pane" is
        // accepted.
        return state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES) || state.m_60734_().m_7705_().toLowerCase().contains("glass") || state.m_60734_().m_7705_().toLowerCase().contains("pane");
    }

    private static void spawnChaser(ServerPlayer player, NostalgicSession session) {
        ServerLevel level = player.m_284548_();
        
        // Spawn 75 blocks in front of the player's eyes
        Vec3 look = player.m_20154_();
        // 75 blocks along the look vector from the eyes, just outside the 72-block overlay range.
        Vec3 spawnPos = player.m_146892_().m_82549_(look.m_82490_(75.0));

        // The cast truncates before the shift; >> 4 turns a block coordinate into a chunk
        // coordinate.
        int chaserChunkX = (int)spawnPos.f_82479_ >> 4;
        int chaserChunkZ = (int)spawnPos.f_82481_ >> 4;
        // The chunk is generated first so the height lookup below sees real terrain.
        level.m_6522_(chaserChunkX, chaserChunkZ, ChunkStatus.f_62326_, true);

        int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int)spawnPos.f_82479_, (int)spawnPos.f_82481_);
        // With no surface there, the chaser spawns at the player's height.
        if (groundY <= level.m_141937_()) groundY = (int) player.m_20186_();

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(CHASER_ID);
        if (type != null) {
            Entity entity = type.m_20615_(level);
            if (entity != null) {
                entity.m_7678_(spawnPos.f_82479_, groundY, spawnPos.f_82481_, player.m_146908_() + 180.0f, 0.0f); // facing back toward the player
                level.m_7967_(entity);
                // Only the UUID is kept; the entity is looked up again each tick and may come back
                // null.
                session.chaserUUID = entity.m_20148_();
            }
        }
    }

    private static void lockCameraWithScreenShake(ServerPlayer player, Entity target, double freezeX, double freezeY, double freezeZ) {
        Vec3 eyePos = player.m_146892_();
        Vec3 targetPos = target.m_20191_().m_82399_();
        double dx = targetPos.f_82479_ - eyePos.f_82479_;
        double dy = targetPos.f_82480_ - eyePos.f_82480_;
        double dz = targetPos.f_82481_ - eyePos.f_82481_;
        double horizDist = Math.sqrt(dx * dx + dz * dz);
        
        float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        // A target above the eyes gives negative pitch, which looks up in Minecraft.
        float pitch = (float)(-Math.toDegrees(Math.atan2(dy, horizDist)));
        
        // Add slight screen shake
        float shakeYaw = yaw + ((RANDOM.nextFloat() - 0.5f) * 10.0f);
        // (nextFloat - 0.5) * 10 ranges from -5 to +5 degrees.
        float shakePitch = pitch + ((RANDOM.nextFloat() - 0.5f) * 10.0f);
        
        // Teleporting back to the freeze point applies the new angles and also pins the position.
        player.m_8999_(player.m_284548_(), freezeX, freezeY, freezeZ, shakeYaw, shakePitch);
    }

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
        if (templateOpt.isEmpty()) return;

        StructureTemplate template = templateOpt.get();
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .m_74379_(rotation)
                .m_74392_(true);
        template.m_230328_(level, origin, origin, settings, level.m_213780_(), 3);
    }

    private static void exitNostalgicDimension(ServerPlayer player, NostalgicSession session) {
        // The session is removed first so later ticks ignore this player even if the teleport is
        // skipped.
        activeSessions.remove(player.m_20148_());
        // Stops only the music track started during the chase, in the MUSIC category.
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(MUSIC_ID, SoundSource.MUSIC));

        MinecraftServer server = player.m_20194_();
        if (server != null) {
            ServerLevel returnLevel = server.m_129880_(session.returnDimension);
            // If the original dimension is no longer available, fall back to m_129783_().
            if (returnLevel == null) returnLevel = server.m_129783_();
            
            player.f_19789_ = 0;
            player.m_8999_(returnLevel, session.returnX, session.returnY, session.returnZ, session.returnYaw, session.returnPitch);
        }
    }

    // ── INTERNAL SESSION ──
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

        NostalgicSession(ResourceKey<Level> rDim, double rX, double rY, double rZ, float rYaw, float rPitch, int hx, int hz) {
            this.returnDimension = rDim;
            this.returnX = rX;
            this.returnY = rY;
            this.returnZ = rZ;
            this.returnYaw = rYaw;
            this.returnPitch = rPitch;
            this.houseX = hx;
            this.houseZ = hz;
        }
    }

    // ── CLIENT-SIDE OVERLAY ──
    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientChaseOverlay {
        private static final ResourceLocation OVERLAY_TEXTURE = new ResourceLocation(MODID, "textures/screens/wewerewaiting.png");

        @SubscribeEvent
        public static void onRenderGui(RenderGuiEvent.Post event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;
            
            if (!mc.f_91073_.m_46472_().m_135782_().equals(NOSTALGIC_DIM_KEY)) return;

            for (Entity entity : mc.f_91073_.m_104735_()) {
                // The entity type is matched by substring of m_20675_(), not by registry lookup.
                if (entity.m_6095_().m_20675_().contains("imaginarychaser")) {
                    double distSqr = mc.f_91074_.m_20280_(entity);
                    // 72 squared is 5184; the comparison uses squared distance to avoid a square
                    // root.
                    if (distSqr < 72.0 * 72.0) {
                        renderChaserOverlay(event.getGuiGraphics(), event.getWindow().m_85445_(), event.getWindow().m_85446_());
                        // Draw once even when several chasers are in range.
                        break;
                    }
                }
            }
        }

        private static void renderChaserOverlay(GuiGraphics graphics, int width, int height) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 0.5f); // 50% opacity
            graphics.m_280163_(OVERLAY_TEXTURE, 0, 0, 0.0f, 0.0f, width, height, width, height);
            // Restore full opacity so later GUI drawing is not left at 50%.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
        }
    }
}
