/*
 * Runs a timed per-player server event that holds the player in place for five seconds, plays a
 * registered sound at that spot and tells their client to show a full-screen image. activeSessions
 * maps each player UUID to a PlayerSession. onPlayerTick counts down ticksUntilEvent, and
 * startJumpscareEvent captures position and angles, then sends OverlayStatePacket(true). Each
 * active tick reapplies the captured values until endJumpscareEvent sends false and schedules the
 * next countdown. An operator command starts the event at once, and logout discards the session.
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
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.Commands;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class INeedYouSystem {

    private static final Random RANDOM = new Random();

    private static final String MODID = "isnt_it_fun";
    /**
     * If no sound is registered under this id, the event still runs but plays nothing.
     */
    private static final ResourceLocation AUDIO_ID = new ResourceLocation(MODID, "fifteen");
    /**
     * 20 × 5 = 100 ticks; the event ends on the tick where eventTimer reaches 100, five seconds at
     * 20 ticks per second.
     */
    private static final int AUDIO_DURATION_TICKS = 20 * 5;

    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both sides accept the peer only if it reports exactly "1", so a peer with any other version
     * string for this channel is rejected.
     */
    public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, "i_need_you"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // Ids are handed out in registration order starting at 0, so client and server must
            // register the same messages in the same order.
            int id = 0;
            PACKET_HANDLER.registerMessage(id++,
                    OverlayStatePacket.class,
                    OverlayStatePacket::encode,
                    OverlayStatePacket::new,
                    OverlayStatePacket::handle);
        }
    }

    public static class OverlayStatePacket {
        /**
         * true opens the overlay screen on the client, false closes it.
         */
        private final boolean active;

        public OverlayStatePacket(boolean active) {
            this.active = active;
        }

        /**
         * Decoding must read exactly the single boolean that encode writes.
         */
        public OverlayStatePacket(FriendlyByteBuf buf) {
            this.active = buf.readBoolean();
        }

        public void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(active);
        }

        public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // Network handlers run off the main thread, so the screen change is deferred to it.
            // DistExecutor and the call into the client-only screen keep its classes from being
            // loaded with this packet on a dedicated server.
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> JumpscareScreen.show(active)));
            context.setPacketHandled(true);
        }
    }

    private static void sendOverlayState(ServerPlayer player, boolean active) {
        // The packet goes only to this player's connection.
        PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new OverlayStatePacket(active));
    }

    /**
     * While eventActive is false only ticksUntilEvent changes (counting down); while it is true
     * only eventTimer changes (counting up).
     */
    private static class PlayerSession {
        int ticksUntilEvent;
        boolean hasTriggeredBefore = false;

        boolean eventActive = false;
        int eventTimer = 0;
        /**
         * Captured when the event starts and reapplied on every active tick.
         */
        double freezeX, freezeY, freezeZ;
        float freezeYaw, freezePitch;

        PlayerSession(int initialDelay) {
            this.ticksUntilEvent = initialDelay;
        }
    }

    /**
     * Entries are created lazily on a player's first tick or command and removed on logout, so a
     * rejoining player starts a fresh initial countdown.
     */
    private static final Map<UUID, PlayerSession> activeSessions = new HashMap<>();

    /**
     * Taking the larger of two uniform rolls over 0 to 18000 skews toward long waits, giving 18000
     * to 36000 ticks (15 to 30 minutes). For example, rolls 4000 and 12000 give 30000. The chance
     * the larger roll is at most x is (x/18001)², so its median is about 12728.
     */
    private static int getInitialDelayTicks() {
        int roll1 = RANDOM.nextInt(18001);
        int roll2 = RANDOM.nextInt(18001);
        return 18000 + Math.max(roll1, roll2);
    }

    /**
     * Uses the same max-of-two shaping over 0 to 48000, so later waits are 60000 to 108000 ticks
     * (50 to 90 minutes).
     */
    private static int getSubsequentDelayTicks() {
        int roll1 = RANDOM.nextInt(48001);
        int roll2 = RANDOM.nextInt(48001);
        return 60000 + Math.max(roll1, roll2);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Builds /isnt_it_fun run i need you; the m_6761_(2) requirement sits on the root, so
        // every branch beneath it is gated too.
        event.getDispatcher().register(
            Commands.m_82127_("isnt_it_fun")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("run")
                    .then(Commands.m_82127_("i")
                        .then(Commands.m_82127_("need")
                            .then(Commands.m_82127_("you")
                                .executes(context -> {
                                    Entity entity = context.getSource().m_81373_();
                                    // If the source's m_81373_ entity is not a ServerPlayer,
                                    // nothing happens, yet the command still returns 1.
                                    if (entity instanceof ServerPlayer player) {
                                        triggerJumpscare(player);
                                    }
                                    return 1;
                                }))))));
    }

    public static void triggerJumpscare(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        UUID playerUUID = player.m_20148_();
        // A session is created here if none exists, so the command works before the player's first
        // tick; after the event, endJumpscareEvent replaces the pending countdown.
        PlayerSession session = activeSessions.computeIfAbsent(playerUUID,
                k -> new PlayerSession(getInitialDelayTicks()));
        startJumpscareEvent(player, level, session);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering to END keeps countdown and hold logic to one step per player tick.
        if (event.phase != TickEvent.Phase.END) return;

        if (event.player instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            UUID playerUUID = player.m_20148_();
            PlayerSession session = activeSessions.computeIfAbsent(playerUUID,
                    k -> new PlayerSession(getInitialDelayTicks()));

            // In idle mode ticksUntilEvent drops by one per tick; reaching 0 or below starts the
            // event on this same tick, and the return defers holding to the next tick.
            if (!session.eventActive) {
                session.ticksUntilEvent--;
                if (session.ticksUntilEvent <= 0) {
                    startJumpscareEvent(player, level, session);
                }
                return;
            }

            // eventTimer runs 1, 2, … and the 100th active tick ends the event.
            session.eventTimer++;
            // Motion is zeroed, f_19789_ is reset to 0, and the captured coordinates and angles go
            // to m_8999_ on every active tick.
            player.m_20334_(0, 0, 0);
            player.f_19789_ = 0;
            player.m_8999_(level, session.freezeX, session.freezeY, session.freezeZ,
                    session.freezeYaw, session.freezePitch);

            if (session.eventTimer >= AUDIO_DURATION_TICKS) {
                endJumpscareEvent(player, session);
            }
        }
    }

    private static void startJumpscareEvent(ServerPlayer player, ServerLevel level, PlayerSession session) {
        // Calling this while an event is already active restarts eventTimer at 0 and recaptures
        // the position, which is then the held one.
        session.eventActive = true;
        session.eventTimer = 0;
        session.freezeX = player.m_20185_();
        session.freezeY = player.m_20186_();
        session.freezeZ = player.m_20189_();
        session.freezeYaw = player.m_146908_();
        session.freezePitch = player.m_146909_();

        SoundEvent fifteenAudio = ForgeRegistries.SOUND_EVENTS.getValue(AUDIO_ID);
        if (fifteenAudio != null) {
            // The sound plays at the captured coordinates in the MASTER category at volume 1 and
            // pitch 1.
            level.m_6263_(null,
                    session.freezeX, session.freezeY, session.freezeZ,
                    fifteenAudio, SoundSource.MASTER, 1.0F, 1.0F);
        }

        sendOverlayState(player, true);
    }

    private static void endJumpscareEvent(ServerPlayer player, PlayerSession session) {
        // Clearing eventActive puts the tick handler back into countdown mode from the next tick.
        session.eventActive = false;
        sendOverlayState(player, false);

        session.hasTriggeredBefore = true;
        session.ticksUntilEvent = getSubsequentDelayTicks();
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the session drops any event in progress along with its countdown.
        if (event.getEntity() instanceof ServerPlayer player) {
            activeSessions.remove(player.m_20148_());
        }
    }

    /**
     * Reached from the packet handler only through DistExecutor on the client.
     */
    @OnlyIn(Dist.CLIENT)
    public static class JumpscareScreen extends Screen {
        private static final ResourceLocation OVERLAY_TEXTURE = new ResourceLocation(MODID, "textures/screens/i_need_you.png");

        public JumpscareScreen() {
            super(Component.m_237113_("I Need You"));
        }

        /**
         * true replaces whatever screen is open; false clears the screen only if f_91080_ is a
         * JumpscareScreen, leaving any other screen opened meanwhile in place.
         */
        static void show(boolean active) {
            Minecraft minecraft = Minecraft.m_91087_();
            if (active) {
                minecraft.m_91152_(new JumpscareScreen());
            } else if (minecraft.f_91080_ instanceof JumpscareScreen) {
                minecraft.m_91152_(null);
            }
        }

        /**
         * No widgets are added, so the screen only draws its image.
         */
        @Override
        protected void m_7856_() {}

        /**
         * OVERLAY_TEXTURE is drawn from 0,0 with blending enabled, passing f_96543_ and f_96544_
         * both as the draw size and the texture size, and blending is turned off again afterwards.
         */
        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            graphics.m_280163_(OVERLAY_TEXTURE, 0, 0, 0.0F, 0.0F, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
            RenderSystem.disableBlend();
        }

        @Override
        public boolean m_7043_() { return false; }
        @Override
        public boolean m_6913_() { return false; }
    }
}
