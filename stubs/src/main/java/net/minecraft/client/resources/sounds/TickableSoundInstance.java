/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();
    void m_7788_();
}
