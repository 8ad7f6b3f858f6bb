/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46428_ = OVERWORLD;

    public abstract ResourceKey<Level> dimension();
    public ResourceKey<Level> m_46472_() { return dimension(); }
    public abstract boolean isClientSide();
    public boolean m_5776_() { return isClientSide(); }
    public abstract BlockState getBlockState(BlockPos pos);
    public BlockState m_8055_(BlockPos pos) { return getBlockState(pos); }
    public abstract List<? extends Player> players();
    public List<? extends Player> m_6907_() { return players(); }
    public abstract long getDayTime();
    public long m_46468_() { return getDayTime(); }
    public abstract void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound, source, volume, pitch);
    }

    /** Marches along the ray in small steps and stops at the first block the context counts. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        Vec3 dir = to.subtract(from);
        double length = dir.length();
        // Samples a point every 0.05 along the ray, unlike the game, which visits each block the
        // ray crosses and clips against its shape, so a corner can be skipped and a hit lands on a
        // sample, not a face.
        for (double t = 0; t <= length; t += 0.05) {
            Vec3 at = from.add(dir.scale(length == 0 ? 0 : t / length));
            BlockPos pos = BlockPos.containing(at);
            if (context.stopsAt(getBlockState(pos))) return new BlockHitResult(at, pos, false);
        }
        return new BlockHitResult(to, BlockPos.containing(to), true);
    }
}
