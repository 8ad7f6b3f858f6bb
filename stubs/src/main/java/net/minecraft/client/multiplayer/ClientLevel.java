/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The client's view of the level the player is in: the integrated server's, read as it stands. */
public class ClientLevel extends Level {
    private final ServerLevel shown;

    public ClientLevel(ServerLevel shown) { this.shown = shown; }

    public ServerLevel shown() { return shown; }
    public DimensionSpecialEffects effects() { return DimensionSpecialEffects.forType(shown.effects()); }
    @Override public ResourceKey<Level> dimension() { return shown.dimension(); }
    @Override public boolean isClientSide() { return true; }
    @Override public BlockState getBlockState(BlockPos pos) { return shown.getBlockState(pos); }
    @Override public List<? extends Player> players() { return shown.players(); }
    @Override public long getDayTime() { return shown.getDayTime(); }

    /**
     * The except argument is ignored and the sound is always played, while the game's ClientLevel
     * plays it only when except is the local player.
     */
    @Override public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Minecraft.getInstance().playServerSound(sound, source, volume, pitch, x, y, z);
    }

    public Iterable<Entity> entitiesForRendering() { return List.copyOf(shown.getEntities()); }
    public Iterable<Entity> m_104735_() { return entitiesForRendering(); }
}
