/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** Delivery already happens on the receiving side's main thread, so the work runs now. */
        public void enqueueWork(Runnable work) { work.run(); }

        /** The loopback needs no acknowledgement. */
        public void setPacketHandled(boolean handled) {}
    }
}
