/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected float f_119573_ = 1.0F;
    protected boolean f_119578_;
    protected int f_119579_;
    protected boolean f_119582_;
    protected double x, y, z;

    /**
     * The random source is dropped and there is no pitch field, while the game's class keeps both.
     */
    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        this.location = location;
        this.source = source;
    }

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this(sound.getLocation(), source, random);
    }

    @Override public ResourceLocation getLocation() { return location; }
    @Override public SoundSource getSource() { return source; }
    @Override public boolean isLooping() { return f_119578_; }
    @Override public float getVolume() { return f_119573_; }
}
