/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

/** The loopback connection: what the server sends runs on the client's main thread. */
public class ServerGamePacketListenerImpl {
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        Minecraft client = Minecraft.getInstance();
        client.execute(() -> ((Packet<Minecraft>) packet).handle(client));
    }
    public void m_9829_(Packet<?> packet) { send(packet); }

    public void send(Runnable clientWork) { Minecraft.getInstance().execute(clientWork); }
}
