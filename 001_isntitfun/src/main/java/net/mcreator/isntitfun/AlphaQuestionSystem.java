/*
 * Runs a per-player, server-timed prompt that can send a player to a custom dimension for a
 * limited stay and then bring them back. On the client it also handles the prompt screen, looping
 * music and fog. On the server a tick counter sends OpenScreenPacket to the player. The screen
 * replies with AnswerPacket, which the server accepts only while that player has a pending
 * question. The server then records a return point, changes the overworld time, sends
 * SyncAlphaStatePacket with the chosen mode and teleports the player. A second counter ends the
 * stay and restores the saved position, dimension and overworld time. The tick handler, logout
 * handler and processTeleport all share static maps keyed by player UUID.
 */
package net.mcreator.isntitfun;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = AlphaQuestionSystem.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class AlphaQuestionSystem {
    public static final String MODID = "isnt_it_fun";
    /**
     * Shared by the question delays and the random teleport target.
     */
    private static final Random RANDOM = new Random();

    public static final ResourceLocation ALPHA_DIM_KEY = new ResourceLocation(MODID, "alphadimension");

    // Assets
    public static final ResourceLocation JUMPSCARE_TEXTURE = new ResourceLocation(MODID, "textures/screens/lomando_eyes.png");
    public static final ResourceLocation LAUGH_SOUND = new ResourceLocation(MODID, "laugh1");
    public static final ResourceLocation CHILL_SOUND = new ResourceLocation(MODID, "chill1");
    public static final ResourceLocation SIXTEEN_SOUND = new ResourceLocation(MODID, "sixteen");

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both predicates accept only the exact string "1", so a client and server with different
     * protocol strings will not connect on this channel.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        // Discriminators are handed out as 0, 1, 2 in registration order, so both sides must
        // register these three messages in this same order.
        int id = 0;
        PACKET_HANDLER.registerMessage(id++, OpenScreenPacket.class, OpenScreenPacket::encode, OpenScreenPacket::new, OpenScreenPacket::handle);
        PACKET_HANDLER.registerMessage(id++, AnswerPacket.class, AnswerPacket::encode, AnswerPacket::new, AnswerPacket::handle);
        PACKET_HANDLER.registerMessage(id++, SyncAlphaStatePacket.class, SyncAlphaStatePacket::encode, SyncAlphaStatePacket::new, SyncAlphaStatePacket::handle);
    }

    /**
     * Ticks left until each player's next question. An entry is created on the player's first
     * server tick and removed on logout, so a player who rejoins starts a fresh delay.
     */
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();
    /**
     * Ticks left in the dimension. Having an entry also marks a player as sent there, which lets
     * the tick handler notice a player who left by some other route.
     */
    private static final Map<UUID, Integer> alphaDimensionTimers = new HashMap<>();
    /**
     * Nothing ever removes entries, not even logout, so the shorter first-question delay applies
     * only once per player while the server runs.
     */
    private static final Set<UUID> hasSeenScreen = new HashSet<>();
    /**
     * Players who were sent a question but have not answered yet. An answer counts only if it
     * removes an entry here, so each prompt accepts at most one answer.
     */
    private static final Set<UUID> pendingQuestions = new HashSet<>();
    /**
     * Return point, written only when a player teleports in from outside the dimension.
     */
    private static final Map<UUID, BlockPos> previousPositions = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> previousDimensions = new HashMap<>();
    /**
     * Overworld time from before the change. It is written when the question fires and written
     * again in processTeleport just before the time is set.
     */
    private static final Map<UUID, Long> savedOverworldTime = new HashMap<>();

    /**
     * nextInt's bound is exclusive, so the first delay is 12000 to 36000 ticks and later delays
     * are 36000 to 108000 ticks. At 20 ticks a second that is 10 to 30 minutes, then 30 to 90
     * minutes.
     */
    private static int getNextQuestionDelay(UUID uuid) {
        if (!hasSeenScreen.contains(uuid)) {
            return 12000 + RANDOM.nextInt(24001);
        } else {
            return 36000 + RANDOM.nextInt(72001);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerEvents {
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Only the end phase on the server runs this, so each player's counters drop by
            // exactly one per server tick.
            if (event.phase != TickEvent.Phase.END || event.side.isClient()) return;
            if (!(event.player instanceof ServerPlayer player)) return;

            UUID uuid = player.m_20148_();
            MinecraftServer server = player.m_20194_();
            if (server == null) return;

            // The method returns from this branch before it reads playerTimers, so the question
            // countdown pauses while the player is in the dimension.
            if (player.m_9236_().m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) {
                // Logout removes the stay entry, so a player who logs back in while inside the
                // dimension gets a new full stay of 6000 ticks (5 minutes).
                int alphaTicksLeft = alphaDimensionTimers.getOrDefault(uuid, 6000);
                alphaTicksLeft--;

                if (alphaTicksLeft <= 0) {
                    // The return is queued as a server task, and all stay state is cleared inside
                    // that task.
                    server.execute(() -> {
                        // Falls back to the overworld when no earlier dimension was recorded, and
                        // to a position taken from the target level when no earlier position was
                        // recorded. Adding 0.5 to X and Z centres the player on the block.
                        ResourceKey<Level> returnDim = previousDimensions.getOrDefault(uuid, Level.f_46428_);
                        ServerLevel targetLevel = server.m_129880_(returnDim);
                        if (targetLevel != null) {
                            BlockPos returnPos = previousPositions.getOrDefault(uuid, targetLevel.m_220360_());
                            player.m_8999_(targetLevel, returnPos.m_123341_() + 0.5, returnPos.m_123342_(), returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                        }
                        alphaDimensionTimers.remove(uuid);
                        previousPositions.remove(uuid);
                        previousDimensions.remove(uuid);
                        // remove returns the saved time and drops it in one step, so the time is
                        // restored only once.
                        Long timeToRestore = savedOverworldTime.remove(uuid);
                        ServerLevel overworld = server.m_129880_(Level.f_46428_);
                        if (timeToRestore != null && overworld != null) {
                            overworld.m_8615_(timeToRestore);
                        }
                    });
                } else {
                    alphaDimensionTimers.put(uuid, alphaTicksLeft);
                }
                return;
            }

            // A stay timer left outside the dimension means the player left it some other way,
            // such as by dying, so the overworld gets its saved time back here.
            if (alphaDimensionTimers.remove(uuid) != null) {
                previousPositions.remove(uuid);
                previousDimensions.remove(uuid);
                Long timeToRestore = savedOverworldTime.remove(uuid);
                ServerLevel overworld = server.m_129880_(Level.f_46428_);
                if (timeToRestore != null && overworld != null) overworld.m_8615_(timeToRestore);
            }

            // Happens on a player's first tick after joining, or after logging out and back in.
            if (!playerTimers.containsKey(uuid)) {
                playerTimers.put(uuid, getNextQuestionDelay(uuid));
            }

            int ticksLeft = playerTimers.get(uuid);
            ticksLeft--;

            // The player is added to hasSeenScreen before the next delay is drawn, so the delay
            // right after the first question already uses the longer 36000 to 108000 range.
            if (ticksLeft <= 0) {
                hasSeenScreen.add(uuid);
                ticksLeft = getNextQuestionDelay(uuid);
                ServerLevel overworld = server.m_129880_(Level.f_46428_);
                if (overworld != null) {
                    // Saved before the answer arrives. If the player never answers, logout drops
                    // this value without touching the time, because the time was never changed.
                    savedOverworldTime.put(uuid, overworld.m_46468_());
                }
                // Marked as pending before the packet is sent, so an answer that arrives quickly
                // still finds the entry.
                pendingQuestions.add(uuid);
                PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new OpenScreenPacket());
            }
            playerTimers.put(uuid, ticksLeft);
        }

        @SubscribeEvent
        public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            // previousPositions and previousDimensions are kept here, so a player who logs out
            // inside the dimension still returns to the right place when the stay ends after they
            // rejoin.
            UUID uuid = event.getEntity().m_20148_();
            playerTimers.remove(uuid);
            pendingQuestions.remove(uuid);

            // The saved time is written back only if the player was in the dimension, since only
            // processTeleport changes the overworld time.
            if (alphaDimensionTimers.remove(uuid) != null) {
                Long timeToRestore = savedOverworldTime.remove(uuid);
                if (timeToRestore != null && event.getEntity().m_20194_() != null) {
                    ServerLevel overworld = event.getEntity().m_20194_().m_129880_(Level.f_46428_);
                    if (overworld != null) overworld.m_8615_(timeToRestore);
                }
            } else {
                savedOverworldTime.remove(uuid);
            }
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class GrassReplacer {
        private static final ResourceLocation NOSTALGIC_BLOCK_ID = new ResourceLocation(MODID, "nostalgic_block");
        /**
         * The registry is read only once. If the block is missing, null stays cached and
         * onChunkLoad does nothing for the rest of the run.
         */
        private static Block cachedReplacement = null;
        private static boolean lookedUp = false;

        private static BlockState getReplacementState() {
            if (!lookedUp) {
                lookedUp = true;
                cachedReplacement = ForgeRegistries.BLOCKS.getValue(NOSTALGIC_BLOCK_ID);
            }
            return cachedReplacement != null ? cachedReplacement.m_49966_() : null;
        }

        @SubscribeEvent
        public static void onChunkLoad(ChunkEvent.Load event) {
            if (!(event.getLevel() instanceof ServerLevel level)) return;
            // Chunks in any other dimension are left alone.
            if (!level.m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) return;

            BlockState nostalgic = getReplacementState();
            if (nostalgic == null) return;

            ChunkAccess chunk = event.getChunk();
            ChunkPos chunkPos = chunk.m_7697_();
            int minX = chunkPos.m_45604_();
            int minZ = chunkPos.m_45605_();
            int minY = chunk.m_141937_();
            BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

            // Every column of the 16 by 16 chunk is checked, from two blocks above its heightmap
            // top down to minY. For example, a top of 70 with a minY of 0 checks y from 72 down to
            // 0, which is 73 positions in that column.
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int worldX = minX + x;
                    int worldZ = minZ + z;
                    int highestY = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING, x, z);
                    for (int y = highestY + 2; y >= minY; y--) {
                        mutable.m_122178_(worldX, y, worldZ);
                        BlockState state = chunk.m_8055_(mutable);
                        if (state.m_60713_(Blocks.f_50440_)) {
                            chunk.m_6978_(mutable, nostalgic, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called only from AnswerPacket handling, after a pending question was consumed. So if the
     * dimension is missing and this returns early, that answer is used up with no effect.
     */
    private static void processTeleport(ServerPlayer player, boolean isYes) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, ALPHA_DIM_KEY);
        ServerLevel targetLevel = server.m_129880_(targetKey);
        if (targetLevel == null) return;

        // The return point is recorded only from outside the dimension, so a question answered
        // during a stay does not replace the original return point with a spot inside the
        // dimension.
        if (!player.m_9236_().m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) {
            previousPositions.put(player.m_20148_(), player.m_20183_());
            previousDimensions.put(player.m_20148_(), player.m_9236_().m_46472_());
        }

        // An answer of yes sets the overworld time to 1000, and no sets it to 18000. The same flag
        // goes to the client to pick the music and fog colour.
        boolean isMidnight = !isYes;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld != null) {
            savedOverworldTime.put(player.m_20148_(), overworld.m_46468_());
            overworld.m_8615_(isMidnight ? 18000L : 1000L);
        }

        // Sent before the teleport so the flag reaches the client ahead of the dimension change,
        // which is when the client picks its music.
        PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SyncAlphaStatePacket(isMidnight));

        // Target X and Z each fall in -500 to 499.
        int targetX = RANDOM.nextInt(1000) - 500;
        int targetZ = RANDOM.nextInt(1000) - 500;
        // Requests the chunk that holds the target column before reading its height. The
        // arithmetic shift gives chunk coordinates, so -37 >> 4 is -3.
        targetLevel.m_6325_(targetX >> 4, targetZ >> 4);
        int targetY = targetLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, targetX, targetZ);
        // If the surface is within 5 blocks of the level's minimum, the target column is treated
        // as empty and Y 70 is used instead.
        if (targetY <= targetLevel.m_141937_() + 5) targetY = 70;

        player.f_19789_ = 0.0F;
        player.m_20334_(0.0, 0.0, 0.0);
        player.m_8999_(targetLevel, targetX + 0.5, targetY + 1.0, targetZ + 0.5, player.m_146908_(), player.m_146909_());
        // Starts the 6000-tick stay that onPlayerTick counts down.
        alphaDimensionTimers.put(player.m_20148_(), 6000);
    }

    /**
     * Carries no data. Receiving it is itself the signal to open the question screen.
     */
    public static class OpenScreenPacket {
        public OpenScreenPacket() {}
        public OpenScreenPacket(FriendlyByteBuf buf) {}
        public void encode(FriendlyByteBuf buf) {}
        public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // The work is queued rather than run directly, so the screen opens outside the network
            // handler.
            context.enqueueWork(() -> ClientAlphaSystem.openScreen());
            context.setPacketHandled(true);
        }
    }

    public static class AnswerPacket {
        private final boolean isYes;
        public AnswerPacket(boolean isYes) { this.isYes = isYes; }
        public AnswerPacket(FriendlyByteBuf buf) { this.isYes = buf.readBoolean(); }
        public void encode(FriendlyByteBuf buf) { buf.writeBoolean(isYes); }
        public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // A null sender or a player with no pending question is ignored, which drops
                // duplicate or unprompted answers.
                if (player != null && pendingQuestions.remove(player.m_20148_())) {
                    AlphaQuestionSystem.processTeleport(player, isYes);
                }
            });
            context.setPacketHandled(true);
        }
    }

    public static class SyncAlphaStatePacket {
        private final boolean isMidnight;
        public SyncAlphaStatePacket(boolean isMidnight) { this.isMidnight = isMidnight; }
        public SyncAlphaStatePacket(FriendlyByteBuf buf) { this.isMidnight = buf.readBoolean(); }
        public void encode(FriendlyByteBuf buf) { buf.writeBoolean(isMidnight); }
        public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                // Used by the client's music choice and fog colour while the player is in the
                // dimension.
                ClientAlphaSystem.isMidnight = isMidnight;
            });
            context.setPacketHandled(true);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientAlphaSystem {
        @OnlyIn(Dist.CLIENT)
        public static volatile boolean isMidnight = false;

        @OnlyIn(Dist.CLIENT)
        public static void openScreen() {
            Minecraft.m_91087_().m_91152_(new DoYouLikeItScreen());
        }

        /**
         * Tracks whether this client has started the dimension music, so it starts once on entry
         * and stops once on leaving.
         */
        @OnlyIn(Dist.CLIENT)
        private static boolean dimensionMusicPlaying = false;
        @OnlyIn(Dist.CLIENT)
        private static ResourceLocation currentlyPlayingMusic = null;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();

            boolean inAlpha = mc.f_91073_ != null && mc.f_91073_.m_46472_().m_135782_().equals(ALPHA_DIM_KEY);

            // The music is chosen from isMidnight only at the moment of entry. A later sync packet
            // does not change it until the player leaves and comes back.
            if (inAlpha && !dimensionMusicPlaying) {
                dimensionMusicPlaying = true;
                currentlyPlayingMusic = isMidnight ? SIXTEEN_SOUND : CHILL_SOUND;
                SimpleSoundInstance loopingMusic = new SimpleSoundInstance(
                        currentlyPlayingMusic, SoundSource.MASTER, 1.0F, 1.0F,
                        RandomSource.m_216327_(), true, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true);
                mc.m_91106_().m_120367_(loopingMusic);

            } else if (!inAlpha && dimensionMusicPlaying) {
                dimensionMusicPlaying = false;
                // Both sound ids are stopped, whichever one was started.
                mc.m_91106_().m_120386_(SIXTEEN_SOUND, SoundSource.MASTER);
                mc.m_91106_().m_120386_(CHILL_SOUND, SoundSource.MASTER);
                currentlyPlayingMusic = null;
            }
        }

        @SubscribeEvent
        public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && mc.f_91073_.m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) {
                // Midnight mode turns the fog black, and the other mode turns it white.
                if (isMidnight) {
                    event.setRed(0.0F); event.setGreen(0.0F); event.setBlue(0.0F);
                } else {
                    event.setRed(1.0F); event.setGreen(1.0F); event.setBlue(1.0F);
                }
            }
        }

        @SubscribeEvent
        public static void onRenderFog(ViewportEvent.RenderFog event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && mc.f_91073_.m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) {
                // The fog runs from 8 to 32 blocks. The event is cancelled because Forge applies
                // changed fog distances only from a cancelled RenderFog event.
                event.setNearPlaneDistance(8.0F);
                event.setFarPlaneDistance(32.0F);
                event.setCanceled(true);
            }
        }
    }

    public static final ResourceLocation ALPHA_EFFECTS_ID = new ResourceLocation(MODID, "alpha_effects");

    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void onRegisterDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
            // Registers the dimension's client effects under ALPHA_EFFECTS_ID.
            event.register(ALPHA_EFFECTS_ID, new AlphaDimensionEffects());
        }
    }

    @OnlyIn(Dist.CLIENT)
    public static class DoYouLikeItScreen extends Screen {
        private static final Random JUMPSCARE_RANDOM = new Random();
        private boolean isJumpscareActive = false;
        private int jumpscareTimer = 0;

        public DoYouLikeItScreen() { super(Component.m_237113_("Question Screen")); }

        @Override
        protected void m_7856_() {
            super.m_7856_();
            int centerX = this.f_96543_ / 2;
            int centerY = this.f_96544_ / 2;

            // Yes plays the chill sound locally, sends a yes answer and closes the screen at once.
            this.m_142416_(Button.m_253074_(Component.m_237113_("Yes"), button -> {
                Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(
                        CHILL_SOUND, SoundSource.MASTER, 1.0F, 1.0F, RandomSource.m_216327_(),
                        false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true
                ));
                PACKET_HANDLER.sendToServer(new AnswerPacket(true));
                this.f_96541_.m_91152_(null);
            }).m_252987_(centerX - 80, centerY, 70, 20).m_253136_());

            // No has a 50 percent chance of a jumpscare, which sends a no answer once its timer
            // runs out. Otherwise the screen closes without sending any answer, so the server
            // keeps the question pending.
            this.m_142416_(Button.m_253074_(Component.m_237113_("No"), button -> {
                if (JUMPSCARE_RANDOM.nextBoolean()) {
                    triggerJumpscare();
                } else {
                    this.f_96541_.m_91152_(null);
                }
            }).m_252987_(centerX + 10, centerY, 70, 20).m_253136_());
        }

        private void triggerJumpscare() {
            this.isJumpscareActive = true;
            this.m_169413_();

            Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(
                    LAUGH_SOUND, SoundSource.MASTER, 1.0F, 1.0F, RandomSource.m_216327_(),
                    false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true
            ));

            // 40 screen ticks, about two seconds, before the no answer is sent.
            this.jumpscareTimer = 40;
        }

        @Override
        public void m_86600_() {
            super.m_86600_();
            if (this.isJumpscareActive) {
                this.jumpscareTimer--;
                // Runs only once the jumpscare has started, so the no answer is sent just once,
                // when the timer reaches zero and the screen closes.
                if (this.jumpscareTimer <= 0) {
                    PACKET_HANDLER.sendToServer(new AnswerPacket(false));
                    this.f_96541_.m_91152_(null);
                }
            }
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            if (this.isJumpscareActive) {
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                // The texture is drawn over the whole screen, with its region size set to the
                // screen's width and height.
                graphics.m_280163_(JUMPSCARE_TEXTURE, 0, 0, 0.0F, 0.0F, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
            } else {
                this.m_280273_(graphics);
                graphics.m_280653_(this.f_96547_, Component.m_237113_("do you like it?"), this.f_96543_ / 2, this.f_96544_ / 2 - 30, 0xFFFFFF);
                super.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
        }

        @Override public boolean m_7043_() { return false; }
        @Override public boolean m_6913_() { return false; }
    }
}
