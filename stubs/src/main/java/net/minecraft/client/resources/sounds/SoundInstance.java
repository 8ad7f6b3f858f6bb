/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();
    default ResourceLocation m_7904_() { return getLocation(); }
    SoundSource getSource();
    boolean isLooping();
    float getVolume();

    static RandomSource createUnseededRandom() { return RandomSource.create(); }
    static RandomSource m_235150_() { return createUnseededRandom(); }

    enum Attenuation { NONE, LINEAR }
}
