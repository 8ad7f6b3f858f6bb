/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();
    public static final ChunkStatus f_62326_ = FULL;
}
