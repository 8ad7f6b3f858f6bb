/*
 * Runs a per-player timer on the server that, when it runs out, holds the player in place for 100
 * ticks, plays a registered sound at that spot, and has that player's client draw a full-screen
 * image until the hold ends. onPlayerTick drives it all: it creates a PlayerSession per UUID on
 * first sight, counts it down, calls startJumpscareEvent at zero, applies the saved position and
 * angles again on each held tick, and calls endJumpscareEvent after AUDIO_DURATION_TICKS to rearm
 * the timer with a longer delay. The server reports the on and off state with OverlayStatePacket
 * on PACKET_HANDLER, which must be registered in common setup before anything is sent. The client
 * stores that state in isJumpscareActive, and ClientJumpscareOverlay reads it on every GUI render.
 */
package net.mcreator.isntitfun;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side jumpscare system driven by a per-player tick timer.
 *
 * Random delay: 6000-36000 ticks (5-30 min) initially, 60000+ (50+ min) on repeats.
 * When triggered: freezes camera for 5 seconds (100 ticks) and plays fifteen audio via code.
 * Client side renders the i_need_you.png full-screen overlay.
 */
@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class INeedYouSystem {

    private static final Random RANDOM = new Random();
    private static final String MODID = "isnt_it_fun";
    private static final ResourceLocation AUDIO_ID = new ResourceLocation(MODID, "fifteen");

    // Duration: 5 seconds
    private static final int AUDIO_DURATION_TICKS = 100;

    /**
     * Both predicates compare a peer's version with this exact string, so changing it makes builds
     * that carry different values unable to join each other.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Carries each player's own event state to that player's client.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "i_need_you"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * The client's own flag. Only OverlayStatePacket sets it, on the client's main thread, where
     * the overlay below reads it.
     */
    public static boolean isJumpscareActive = false;

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // Discriminator 0 names OverlayStatePacket on this channel. The FriendlyByteBuf
            // constructor is the decoder, so it and encode must handle the same single boolean.
            PACKET_HANDLER.registerMessage(0, OverlayStatePacket.class, OverlayStatePacket::encode, OverlayStatePacket::new, OverlayStatePacket::handle);
        }
    }

    public static class OverlayStatePacket {
        private final boolean active;

        public OverlayStatePacket(boolean active) { this.active = active; }
        public OverlayStatePacket(FriendlyByteBuf buf) { this.active = buf.readBoolean(); }
        public void encode(FriendlyByteBuf buf) { buf.writeBoolean(active); }

        public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // The assignment is queued to the main thread, where the overlay reads the flag,
            // instead of running on the thread that delivered the packet.
            context.enqueueWork(() -> isJumpscareActive = active);
            context.setPacketHandled(true);
        }
    }

    private static void sendOverlayState(ServerPlayer player, boolean active) {
        // PacketDistributor.PLAYER sends to this one connection only, so other players' overlays
        // never change.
        PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new OverlayStatePacket(active));
    }

    /**
     * ticksUntilEvent counts down only while eventActive is false, and eventTimer counts up only
     * while it is true. The freeze fields are filled once, at the start of each event.
     */
    private static class PlayerSession {
        int ticksUntilEvent;
        boolean hasTriggeredBefore = false;
        boolean eventActive = false;
        int eventTimer = 0;
        double freezeX, freezeY, freezeZ;
        float freezeYaw, freezePitch;

        PlayerSession(int initialDelay) {
            this.ticksUntilEvent = initialDelay;
        }
    }

    /**
     * Entries are created lazily in onPlayerTick and removed on logout, so a player who rejoins
     * gets a new initial delay.
     */
    private static final Map<UUID, PlayerSession> activeSessions = new HashMap<>();

    /**
     * The larger of two uniform rolls from 0 to 30000 favours long waits. Rolls of 12000 and 25000
     * give 31000 ticks. Both rolls fall under 15000 only about a quarter of the time, so about
     * three initial delays in four exceed 21000 ticks.
     */
    private static int getInitialDelayTicks() {
        int roll1 = RANDOM.nextInt(30001);
        int roll2 = RANDOM.nextInt(30001);
        return 6000 + Math.max(roll1, roll2);
    }

    /**
     * Spans 60000 to 72000 ticks inclusive, which is 50 to 60 minutes at 20 ticks per second.
     */
    private static int getSubsequentDelayTicks() {
        return 60000 + RANDOM.nextInt(12001);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick event fires in both phases, so filtering to END moves the countdown once
        // per tick. The ServerPlayer check drops client-side players.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        ServerLevel level = player.m_284548_();
        UUID playerUUID = player.m_20148_();

        PlayerSession session = activeSessions.computeIfAbsent(playerUUID, k -> new PlayerSession(getInitialDelayTicks()));

        if (!session.eventActive) {
            // Tick down timer
            session.ticksUntilEvent--;
            // The tick on which the count reaches zero starts the event. The next tick takes the
            // held branch below.
            if (session.ticksUntilEvent <= 0) {
                startJumpscareEvent(player, level, session);
            }
            // The return keeps the starting tick from also counting as the first held tick.
            return;
        }

        // Event is active
        session.eventTimer++;

        // Completely freeze player physics
        player.m_20334_(0, 0, 0);
        player.f_19789_ = 0.0f;
        // Passes the coordinates and angles saved at the start back on every held tick, so the
        // player stays where the event began.
        player.m_8999_(level, session.freezeX, session.freezeY, session.freezeZ, session.freezeYaw, session.freezePitch);

        // eventTimer reaches 1 on the first held tick, so the end comes on the 100th held tick,
        // after that tick's position has been applied.
        if (session.eventTimer >= AUDIO_DURATION_TICKS) {
            endJumpscareEvent(player, session);
        }
    }

    /**
     * eventActive is set first and the overlay packet goes last, after the position is saved and
     * the sound is played.
     */
    private static void startJumpscareEvent(ServerPlayer player, ServerLevel level, PlayerSession session) {
        session.eventActive = true;
        session.eventTimer = 0;
        
        session.freezeX = player.m_20185_();
        session.freezeY = player.m_20186_();
        session.freezeZ = player.m_20189_();
        session.freezeYaw = player.m_146908_();
        session.freezePitch = player.m_146909_();

        // Play the fifteen audio at the player's position
        SoundEvent fifteenAudio = ForgeRegistries.SOUND_EVENTS.getValue(AUDIO_ID);
        // A missing sound entry skips only the audio. The freeze and the overlay still run.
        if (fifteenAudio != null) {
            // The null player argument excludes nobody, so other players near the spot hear the
            // sound as well.
            level.m_6263_(null, session.freezeX, session.freezeY, session.freezeZ, fifteenAudio, SoundSource.MASTER, 1.0f, 1.0f);
        }

        sendOverlayState(player, true);
    }

    private static void endJumpscareEvent(ServerPlayer player, PlayerSession session) {
        session.eventActive = false;
        sendOverlayState(player, false);
        session.hasTriggeredBefore = true;
        // The longer delay only starts after the off packet, and it counts down again only through
        // the idle branch of onPlayerTick.
        session.ticksUntilEvent = getSubsequentDelayTicks();
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A player who leaves in the middle of an event gets no off packet. The client clears
            // its own flag in onLoggingOut.
            activeSessions.remove(player.m_20148_());
        }
    }

    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ClientJumpscareOverlay {
        private static final ResourceLocation OVERLAY_TEXTURE =
            new ResourceLocation(MODID, "textures/screens/i_need_you.png");

        @SubscribeEvent
        public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // A world left during an event does not carry the overlay into the next one.
            isJumpscareActive = false;
        }

        @SubscribeEvent
        public static void onRenderGuiPost(RenderGuiEvent.Post event) {
            Minecraft mc = Minecraft.m_91087_();
            // Nothing is drawn without a local player and level, for example on the title screen.
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;

            if (isJumpscareActive) {
                // The window's two values are given as both the draw size and the texture size, so
                // the whole image is stretched across the screen once.
                renderFullScreenImage(event.getGuiGraphics(), event.getWindow().m_85445_(), event.getWindow().m_85446_());
            }
        }

        private static void renderFullScreenImage(GuiGraphics graphics, int width, int height) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // The tint is set to opaque white so the image is drawn without leftover colouring.
            // Blend is turned off again after the draw.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

            graphics.m_280163_(OVERLAY_TEXTURE, 0, 0, 0, 0, width, height, width, height);

            RenderSystem.disableBlend();
        }
    }
}
