/*
 * Sets up a one-message network channel that lets the server tell a single client to start a timed
 * horror effect. trigger sends a FogPacket carrying a tick count to one player, written as one int
 * and read back the same way. On arrival, the handler runs
 * ClientRenderSettings.triggerHorrorShader on the client's main thread. The message must be
 * registered at common setup, as NetworkSetup does, before trigger is used.
 */
package net.mcreator.isntitfun;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PurgatoryFogNetwork {

    /**
     * Both accept checks require the other side's version to equal this string exactly.
     */
    private static final String PROTOCOL_VERSION = "1";
    
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("isnt_it_fun", "purgatory_fog"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void trigger(ServerPlayer player, int durationTicks) {
        // Goes only to this player's connection; durationTicks is passed on unchanged, including
        // zero or negative values.
        NETWORK.send(PacketDistributor.PLAYER.with(() -> player), new FogPacket(durationTicks));
    }

    public static class FogPacket {
        private final int durationTicks;

        public FogPacket(int durationTicks) {
            this.durationTicks = durationTicks;
        }

        /**
         * Writes a single 4-byte int, and decode must read the same one field back in the same
         * order.
         */
        public static void encode(FogPacket msg, FriendlyByteBuf buf) {
            buf.writeInt(msg.durationTicks);
        }

        public static FogPacket decode(FriendlyByteBuf buf) {
            return new FogPacket(buf.readInt());
        }

        public static void handle(FogPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
            NetworkEvent.Context ctx = ctxSupplier.get();
            // The work is queued onto the main thread, and unsafeRunWhenOn keeps the client-only
            // call from running on a dedicated server.
            ctx.enqueueWork(() -> {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    ClientRenderSettings.triggerHorrorShader(msg.durationTicks);
                });
            });
            ctx.setPacketHandled(true);
        }
    }

    // Register the packet on the mod bus
    @Mod.EventBusSubscriber(modid = "isnt_it_fun", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class NetworkSetup {
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            event.enqueueWork(() -> {
                // Index 0 identifies this message on the channel, so any other message would need
                // a different index; registration itself is deferred through enqueueWork.
                NETWORK.messageBuilder(FogPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                        .encoder(FogPacket::encode)
                        .decoder(FogPacket::decode)
                        .consumerMainThread(FogPacket::handle)
                        .add();
            });
        }
    }
}
