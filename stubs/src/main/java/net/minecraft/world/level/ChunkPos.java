/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getMinBlockX() { return x << 4; }
    public int m_45604_() { return getMinBlockX(); }
    public int getMinBlockZ() { return z << 4; }
    public int m_45605_() { return getMinBlockZ(); }
}
