/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
