/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Messages go over the in-process loopback as bytes: encoded here, decoded and handled on the other side's main thread. */
public class SimpleChannel {
    private record Codec<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, NetworkDirection direction) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public ResourceLocation name() { return name; }
    public String version() { return version.get(); }
    /**
     * Tests the local version against both predicates at once, whereas Forge tests the client
     * predicate on the client and the server predicate on the server, each against the other
     * side's version.
     */
    public boolean accepts(String remoteVersion) { return clientAccepted.test(remoteVersion) && serverAccepted.test(remoteVersion); }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        add(new Codec<>(id, type, encoder, decoder, handler, null));
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    <M> void add(Codec<M> codec) {
        if (byId.containsKey(codec.id)) throw new IllegalStateException("Duplicate message id " + codec.id + " on " + name);
        byType.put(codec.type, codec);
        byId.put(codec.id, codec);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        byte[] bytes = encode(message);
        // No packet is built: the bytes go to the player's connection as a task that decodes them
        // with a null sender, where Forge wraps the message in a custom payload packet.
        target.player().connection.send(() -> receive(bytes, NetworkDirection.PLAY_TO_CLIENT, null));
    }

    public <M> void sendToServer(M message) {
        byte[] bytes = encode(message);
        ServerPlayer sender = Minecraft.getInstance().player.serverPlayer();
        // The message runs as a task on the local player's server, with that player's ServerPlayer
        // as sender, where Forge sends a packet over the connection.
        sender.getServer().execute(() -> receive(bytes, NetworkDirection.PLAY_TO_SERVER, sender));
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalStateException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.id);
        codec.encoder.accept(message, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = buf.readByte();
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(byte[] bytes, NetworkDirection direction, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        Codec<M> codec = (Codec<M>) byId.get((int) buf.readByte());
        if (codec.direction != null && codec.direction != direction) throw new IllegalStateException("Message " + codec.type.getName() + " sent the wrong way");
        M message = codec.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler.accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        /** The handler runs on the main thread and the packet counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() { channel.add(new Codec<>(id, type, encoder, decoder, consumer, direction)); }
    }
}
