/*
 * Runs a timed prompt that asks each player "do you like it?" and can teleport them into a custom
 * dimension for a limited stay. On the server, a per-player countdown in onPlayerTick (or the
 * command) sends OpenScreenPacket, and the client shows DoYouLikeItScreen. The client's answer
 * comes back as AnswerPacket, which processTeleport handles only while the player's UUID is in
 * pendingQuestions. processTeleport saves the return point and the Level.f_46428_ time, sets that
 * time to 18000 or 1000, and starts a stay timer whose expiry, or any other way out, restores
 * both. Static maps keyed by UUID hold all this per-player state, and the client-side classes use
 * the synced isMidnight flag to pick music and fog.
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
import net.minecraft.commands.Commands;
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
import net.minecraft.world.entity.Entity;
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
import net.minecraftforge.event.RegisterCommandsEvent;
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
    private static final Random RANDOM = new Random();

    public static final ResourceLocation ALPHA_DIM_KEY = new ResourceLocation(MODID, "alphadimension");
    public static final ResourceLocation JUMPSCARE_TEXTURE = new ResourceLocation(MODID, "textures/screens/lomando_eyes.png");

    public static final ResourceLocation LAUGH_SOUND = new ResourceLocation(MODID, "laugh1");
    public static final ResourceLocation CHILL_SOUND_1 = new ResourceLocation(MODID, "chill1");
    public static final ResourceLocation CHILL_SOUND_2 = new ResourceLocation(MODID, "chill2");
    public static final ResourceLocation CHILL_SOUND_3 = new ResourceLocation(MODID, "chill3");

    public static final ResourceLocation[] CHILL_SOUNDS = {CHILL_SOUND_1, CHILL_SOUND_2, CHILL_SOUND_3};
    public static final ResourceLocation SIXTEEN_SOUND = new ResourceLocation(MODID, "sixteen");

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both the client and server acceptance checks require the other side to report exactly "1",
     * so the two sides only connect when their versions match.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids come from one counter in registration order (0, 1, 2), so both sides must register the
     * same classes in this same order for ids to decode to the right packet.
     */
    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        int id = 0;
        PACKET_HANDLER.registerMessage(id++, OpenScreenPacket.class, OpenScreenPacket::encode, OpenScreenPacket::new, OpenScreenPacket::handle);
        PACKET_HANDLER.registerMessage(id++, AnswerPacket.class, AnswerPacket::encode, AnswerPacket::new, AnswerPacket::handle);
        PACKET_HANDLER.registerMessage(id++, SyncAlphaStatePacket.class, SyncAlphaStatePacket::encode, SyncAlphaStatePacket::new, SyncAlphaStatePacket::handle);
    }

    /**
     * Ticks left until each player's next prompt; the entry is created lazily on their first
     * server tick and dropped on logout.
     */
    private static final Map<UUID, Integer> playerTimers = new HashMap<>();
    /**
     * Ticks left in the current stay for players inside ALPHA_DIM_KEY; an entry found while the
     * player is elsewhere means the stay ended without the timed return.
     */
    private static final Map<UUID, Integer> alphaDimensionTimers = new HashMap<>();
    /**
     * Never cleared, so once a UUID is here it keeps getting the longer delay range, even across
     * logouts.
     */
    private static final Set<UUID> hasSeenScreen = new HashSet<>();
    private static final Map<UUID, BlockPos> previousPositions = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> previousDimensions = new HashMap<>();
    /**
     * Level.f_46428_ time captured when a prompt or teleport happens, written back when the stay
     * ends or the player logs out mid-stay.
     */
    private static final Map<UUID, Long> savedOverworldTime = new HashMap<>();
    /**
     * One entry per prompt that is still open; AnswerPacket removes it, so each prompt allows at
     * most one teleport.
     */
    private static final Set<UUID> pendingQuestions = new HashSet<>();

    /**
     * Players who have never been prompted wait 12000 to 36000 ticks inclusive (nextInt's bound is
     * exclusive); after that the wait is 36000 to 108000 ticks.
     */
    private static int getNextQuestionDelay(UUID uuid) {
        if (!hasSeenScreen.contains(uuid)) {
            return 12000 + RANDOM.nextInt(24001);
        } else {
            return 36000 + RANDOM.nextInt(72001);
        }
    }

    private static int getAlphaDimensionStayTicks() {
        return 1200 + RANDOM.nextInt(4801); // 1200 to 6000 ticks
    }

    /**
     * Does the same work as the countdown's expiry in onPlayerTick, but also resets the countdown.
     * Because the UUID is added to hasSeenScreen first, the reset always uses the longer range.
     */
    public static void triggerAlphaQuestion(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        hasSeenScreen.add(uuid);
        playerTimers.put(uuid, getNextQuestionDelay(uuid));

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld != null) {
            savedOverworldTime.put(uuid, overworld.m_46468_());
        }

        pendingQuestions.add(uuid);
        PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new OpenScreenPacket());
    }

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ServerEvents {
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            // Registers /isnt_it_fun run alpha question, allowed only where the source passes
            // m_6761_(2).
            event.getDispatcher().register(Commands.m_82127_("isnt_it_fun")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82127_("run")
                            .then(Commands.m_82127_("alpha")
                                    .then(Commands.m_82127_("question")
                                            .executes(context -> {
                                                // A non-player source, or one with no entity, fails
                                                // the instanceof check and gets 1 with no effect.
                                                Entity sender = context.getSource().m_81373_();
                                                if (sender instanceof ServerPlayer player) {
                                                    triggerAlphaQuestion(player);
                                                }
                                                return 1;
                                            })))));
        }

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Only the END phase on the logical server counts, so each player's timers move once
            // per server tick.
            if (event.phase == TickEvent.Phase.END && !event.side.isClient()) {
                if (event.player instanceof ServerPlayer player) {
                    UUID uuid = player.m_20148_();
                    MinecraftServer server = player.m_20194_();
                    if (server == null) return;

                    // While in the dimension, only the stay timer runs; the return after it skips
                    // the prompt countdown, so no prompt can fire inside the dimension.
                    if (player.m_9236_().m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) {
                        Integer storedTicks = alphaDimensionTimers.get(uuid);
                        // A missing entry, such as after entering the dimension without
                        // processTeleport, starts a fresh stay of getAlphaDimensionStayTicks().
                        // One is subtracted right away.
                        int alphaTicksLeft = (storedTicks != null ? storedTicks : getAlphaDimensionStayTicks()) - 1;

                        if (alphaTicksLeft <= 0) {
                            // The return is queued with server.execute instead of run here. The
                            // map entry is left unchanged in this branch and is only removed
                            // inside the task.
                            server.execute(() -> {
                                // With no recorded origin, the player goes back to Level.f_46428_,
                                // at m_220360_() of that level when no position was recorded.
                                ResourceKey<Level> returnDim = previousDimensions.getOrDefault(uuid, Level.f_46428_);
                                ServerLevel targetLevel = server.m_129880_(returnDim);
                                if (targetLevel != null) {
                                    BlockPos returnPos = previousPositions.getOrDefault(uuid, targetLevel.m_220360_());
                                    // Adding 0.5 to X and Z puts the player at the centre of the
                                    // saved block rather than on its corner.
                                    player.m_8999_(targetLevel, returnPos.m_123341_() + 0.5, returnPos.m_123342_(), returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                                }

                                alphaDimensionTimers.remove(uuid);
                                previousPositions.remove(uuid);
                                previousDimensions.remove(uuid);

                                // The saved time is restored only after the teleport, and only if
                                // both the value and the Level.f_46428_ level exist.
                                Long timeToRestore = savedOverworldTime.remove(uuid);
                                ServerLevel overworldLevel = server.m_129880_(Level.f_46428_);
                                if (timeToRestore != null && overworldLevel != null) {
                                    overworldLevel.m_8615_(timeToRestore);
                                }
                            });
                        } else {
                            alphaDimensionTimers.put(uuid, alphaTicksLeft);
                        }
                        return;
                    }

                    // A stay timer left outside the dimension means the player left it some other
                    // way, such as by dying, so the overworld gets its saved time back here.
                    if (alphaDimensionTimers.remove(uuid) != null) {
                        // The saved origin is dropped along with the timer, so a later
                        // processTeleport records a new one.
                        previousPositions.remove(uuid);
                        previousDimensions.remove(uuid);
                        Long timeToRestore = savedOverworldTime.remove(uuid);
                        ServerLevel overworldLevel = server.m_129880_(Level.f_46428_);
                        if (timeToRestore != null && overworldLevel != null) overworldLevel.m_8615_(timeToRestore);
                    }

                    // The first tick for a player, or the first after a logout, starts a new
                    // countdown.
                    if (!playerTimers.containsKey(uuid)) {
                        playerTimers.put(uuid, getNextQuestionDelay(uuid));
                    }

                    int ticksLeft = playerTimers.get(uuid) - 1;

                    // When the countdown expires, the UUID is marked seen before the next delay is
                    // drawn, so the first prompt is followed by a 36000 to 108000 tick wait. The
                    // time saved here is overwritten again if the player answers and
                    // processTeleport runs.
                    if (ticksLeft <= 0) {
                        hasSeenScreen.add(uuid);
                        ticksLeft = getNextQuestionDelay(uuid);

                        ServerLevel overworld = server.m_129880_(Level.f_46428_);
                        if (overworld != null) {
                            savedOverworldTime.put(uuid, overworld.m_46468_());
                        }

                        pendingQuestions.add(uuid);
                        PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new OpenScreenPacket());
                    }

                    // Stores either the decremented count or the freshly drawn delay after a
                    // prompt.
                    playerTimers.put(uuid, ticksLeft);
                }
            }
        }

        @SubscribeEvent
        public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            // Logging out clears the countdown and any open prompt, so an answer arriving later is
            // ignored. hasSeenScreen is kept.
            UUID uuid = event.getEntity().m_20148_();
            playerTimers.remove(uuid);
            pendingQuestions.remove(uuid);
            // Mid-stay, the saved time is written back now, because no later tick will run for
            // this player. Otherwise any time saved by an unanswered prompt is simply discarded.
            if (alphaDimensionTimers.remove(uuid) != null) {
                Long timeToRestore = savedOverworldTime.remove(uuid);
                if (timeToRestore != null && event.getEntity().m_20194_() != null) {
                    ServerLevel overworld = event.getEntity().m_20194_().m_129880_(Level.f_46428_);
                    if (overworld != null) {
                        overworld.m_8615_(timeToRestore);
                    }
                }
            } else {
                savedOverworldTime.remove(uuid);
            }
        }
    }

    // ── Grass Replacer ────────────────────────────────────────────────────────
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class GrassReplacer {
        /**
         * Block looked up in the Forge registry and placed in ALPHA_DIM_KEY chunks over every
         * block that matches Blocks.f_50440_.
         */
        private static final ResourceLocation NOSTALGIC_BLOCK_ID = new ResourceLocation(MODID, "nostalgic_block");
        private static Block cachedReplacement = null;
        private static boolean lookedUp = false;

        /**
         * The lookup runs once. lookedUp is set before the call, so a missing registry entry is
         * not retried and this keeps returning null, which turns onChunkLoad into a no-op.
         */
        private static BlockState getReplacementState() {
            if (!lookedUp) {
                lookedUp = true;
                cachedReplacement = ForgeRegistries.BLOCKS.getValue(NOSTALGIC_BLOCK_ID);
            }
            return cachedReplacement != null ? cachedReplacement.m_49966_() : null;
        }

        @SubscribeEvent
        public static void onChunkLoad(ChunkEvent.Load event) {
            // Only server levels of ALPHA_DIM_KEY are changed; client chunk loads and other
            // dimensions return at once.
            if (!(event.getLevel() instanceof ServerLevel level)) return;
            if (!level.m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) return;

            BlockState nostalgic = getReplacementState();
            if (nostalgic == null) return;

            ChunkAccess chunk = event.getChunk();
            ChunkPos chunkPos = chunk.m_7697_();
            int minX = chunkPos.m_45604_();
            int minZ = chunkPos.m_45605_();
            int minY = chunk.m_141937_();
            BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

            // Walks all 16×16 columns. The heightmap is read with local x and z, while the block
            // position uses world coordinates built from the chunk's base X and Z.
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int worldX = minX + x;
                    int worldZ = minZ + z;
                    int highestY = chunk.m_5885_(Heightmap.Types.MOTION_BLOCKING, x, z);

                    // Each column is scanned from two blocks above its MOTION_BLOCKING height down
                    // to the chunk's lowest Y, so matching blocks below the surface are also
                    // replaced.
                    for (int y = highestY + 2; y >= minY; y--) {
                        mutable.m_122178_(worldX, y, worldZ);
                        BlockState state = chunk.m_8055_(mutable);

                        if (state.m_60713_(Blocks.f_50440_)) {
                            // Writes straight into the chunk, passing false as the third argument.
                            chunk.m_6978_(mutable, nostalgic, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the server thread through AnswerPacket's enqueued work. "Yes" gives time 1000 and
     * isMidnight false; "No" (sent after the jumpscare) gives time 18000 and isMidnight true. If
     * the target dimension is missing, nothing is changed at all.
     */
    private static void processTeleport(ServerPlayer player, boolean isYes) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, ALPHA_DIM_KEY);
        ServerLevel targetLevel = server.m_129880_(targetKey);

        if (targetLevel == null) return;

        // The origin is recorded only when the player is outside the dimension, so a second
        // teleport from inside does not replace the real return point with a spot inside the
        // dimension.
        if (!player.m_9236_().m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) {
            previousPositions.put(player.m_20148_(), player.m_20183_());
            previousDimensions.put(player.m_20148_(), player.m_9236_().m_46472_());
        }

        boolean isMidnight = !isYes;

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld != null) {
            savedOverworldTime.put(player.m_20148_(), overworld.m_46468_());
            overworld.m_8615_(isMidnight ? 18000L : 1000L);
        }

        // The sync is sent before the teleport, so the client has isMidnight before it sees the
        // new dimension and picks its music.
        PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SyncAlphaStatePacket(isMidnight));

        // X and Z are each drawn from -500 to 499.
        int targetX = RANDOM.nextInt(1000) - 500;
        int targetZ = RANDOM.nextInt(1000) - 500;

        // The shift by 4 converts block coordinates to chunk coordinates, flooring negatives (-1
        // >> 4 is -1). Loading that chunk first lets the height query return real terrain.
        targetLevel.m_6325_(targetX >> 4, targetZ >> 4);

        int targetY = targetLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, targetX, targetZ);
        // If the column has nothing above the bottom five blocks, Y falls back to a fixed 70.
        if (targetY <= targetLevel.m_141937_() + 5) {
            targetY = 70;
        }

        // Fall distance and velocity are cleared before teleporting, so momentum from before does
        // not carry into the landing. The player arrives one block above the surface height.
        player.f_19789_ = 0.0F;
        player.m_20334_(0.0, 0.0, 0.0);
        player.m_8999_(targetLevel, targetX + 0.5, targetY + 1.0, targetZ + 0.5, player.m_146908_(), player.m_146909_());

        // Starting the stay timer last means onPlayerTick begins counting down from the next tick.
        alphaDimensionTimers.put(player.m_20148_(), getAlphaDimensionStayTicks());
    }

    /**
     * Carries no data. Receiving it opens the question screen on the client's main thread.
     */
    public static class OpenScreenPacket {
        public OpenScreenPacket() {}
        public OpenScreenPacket(FriendlyByteBuf buf) {}
        public void encode(FriendlyByteBuf buf) {}
        public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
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
                // The pendingQuestions check ensures answers only count for an open prompt, and
                // only once.
                if (player != null && pendingQuestions.remove(player.m_20148_())) processTeleport(player, isYes);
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
            // The flag is written on the client thread but declared volatile, so reads from render
            // or tick handlers see the latest value.
            context.enqueueWork(() -> ClientAlphaSystem.isMidnight = isMidnight);
            context.setPacketHandled(true);
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientAlphaSystem {
        /**
         * Set only by SyncAlphaStatePacket, and not reset when leaving the dimension, so it keeps
         * the last answer's value.
         */
        @OnlyIn(Dist.CLIENT) public static volatile boolean isMidnight = false;

        @OnlyIn(Dist.CLIENT)
        public static void openScreen() {
            Minecraft.m_91087_().m_91152_(new DoYouLikeItScreen());
        }

        // Dimension music loop
        @OnlyIn(Dist.CLIENT)
        private static boolean dimensionMusicPlaying = false;
        /**
         * Remembers which sound id was started, so leaving the dimension can stop exactly that
         * sound.
         */
        @OnlyIn(Dist.CLIENT)
        private static ResourceLocation currentlyPlayingMusic = null;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            boolean inAlpha = mc.f_91073_ != null && mc.f_91073_.m_46472_().m_135782_().equals(ALPHA_DIM_KEY);

            // Music is chosen once, on the first client tick inside the dimension. isMidnight
            // picks SIXTEEN_SOUND; otherwise one of the three CHILL_SOUNDS is chosen at random.
            if (inAlpha && !dimensionMusicPlaying) {
                dimensionMusicPlaying = true;
                currentlyPlayingMusic = isMidnight
                        ? AlphaQuestionSystem.SIXTEEN_SOUND
                        : CHILL_SOUNDS[RANDOM.nextInt(CHILL_SOUNDS.length)];

                // Looping with no attenuation and relative at 0,0,0, so the sound plays at the
                // listener and keeps full volume wherever the player moves.
                SimpleSoundInstance loopingMusic = new SimpleSoundInstance(
                        currentlyPlayingMusic,
                        SoundSource.MASTER,
                        1.0F, 1.0F,
                        RandomSource.m_216327_(),
                        true, // looping
                        0,
                        SoundInstance.Attenuation.NONE,
                        0.0D, 0.0D, 0.0D,
                        true // relative
                );
                mc.m_91106_().m_120367_(loopingMusic);

            } else if (!inAlpha && dimensionMusicPlaying) {
                dimensionMusicPlaying = false;
                if (currentlyPlayingMusic != null) {
                    mc.m_91106_().m_120386_(currentlyPlayingMusic, SoundSource.MASTER);
                }
                currentlyPlayingMusic = null;
            }
        }

        /**
         * Fog colour inside the dimension is black when isMidnight is set and white otherwise.
         */
        @SubscribeEvent
        public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null && mc.f_91073_.m_46472_().m_135782_().equals(ALPHA_DIM_KEY)) {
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
                // Forge applies these custom fog distances only when the event is cancelled, which
                // pulls fog to 8 to 32 blocks from the camera.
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
            // Links the ALPHA_EFFECTS_ID effects id to AlphaDimensionEffects on the client.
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

            this.m_142416_(Button.m_253074_(Component.m_237113_("Yes"), button -> {
                // "Yes" answers at once: it plays CHILL_SOUND_1, sends true, and closes the
                // screen.
                Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(CHILL_SOUND_1, SoundSource.MASTER, 1.0F, 1.0F,
                        RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true));
                PACKET_HANDLER.sendToServer(new AnswerPacket(true));
                this.f_96541_.m_91152_(null);
            }).m_252987_(centerX - 80, centerY, 70, 20).m_253136_());

            this.m_142416_(Button.m_253074_(Component.m_237113_("No"), button -> {
                // "No" runs the jumpscare half the time. The other half closes the screen without
                // sending any answer, so the UUID stays in pendingQuestions until a later answer
                // or logout.
                if (JUMPSCARE_RANDOM.nextBoolean()) triggerJumpscare();
                else this.f_96541_.m_91152_(null);
            }).m_252987_(centerX + 10, centerY, 70, 20).m_253136_());
        }

        /**
         * The false answer is not sent here. It is sent only when the timer set to 40 reaches zero
         * in m_86600_, so the jumpscare lasts 40 screen ticks.
         */
        private void triggerJumpscare() {
            this.isJumpscareActive = true;
            this.m_169413_();
            Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(LAUGH_SOUND, SoundSource.MASTER, 1.0F, 1.0F,
                    RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true));
            this.jumpscareTimer = 40;
        }

        @Override
        public void m_86600_() {
            super.m_86600_();
            if (this.isJumpscareActive) {
                this.jumpscareTimer--;
                if (this.jumpscareTimer <= 0) {
                    // Reaching zero sends "No" to the server, which leads to the isMidnight
                    // teleport, and then closes the screen.
                    PACKET_HANDLER.sendToServer(new AnswerPacket(false));
                    this.f_96541_.m_91152_(null);
                }
            }
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // During the jumpscare only the texture is drawn, stretched over the whole screen, and
            // super is skipped, so the buttons are not rendered.
            if (this.isJumpscareActive) {
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                graphics.m_280163_(JUMPSCARE_TEXTURE, 0, 0, 0, 0, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
            } else {
                // -1 fills the screen with colour 0xFFFFFFFF. The question text is centred 30
                // pixels above the middle, and super then draws the buttons on top.
                graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, -1);
                graphics.m_280653_(this.f_96547_, Component.m_237113_("do you like it?"), this.f_96543_ / 2, this.f_96544_ / 2 - 30, 0x000000);
                super.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
        }

        @Override public boolean m_7043_() { return false; }
        @Override public boolean m_6913_() { return false; }
    }
}
