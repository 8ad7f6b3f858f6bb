/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** 16x16 columns stored in 16-high sections; a missing section is all air. Heightmaps are read from the blocks. */
public abstract class ChunkAccess {
    private final ChunkPos pos;
    private final int minY;
    private final BlockState[][] sections;

    protected ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.sections = new BlockState[height >> 4][];
    }

    public ChunkPos getPos() { return pos; }
    public ChunkPos m_7697_() { return pos; }
    public int getMinBuildHeight() { return minY; }
    public int m_141937_() { return minY; }

    private int index(int x, int y, int z) { return ((y & 15) << 8) | ((z & 15) << 4) | (x & 15); }

    public BlockState getBlockState(BlockPos p) {
        int s = (p.getY() - minY) >> 4;
        if (s < 0 || s >= sections.length || sections[s] == null) return Blocks.AIR.defaultBlockState();
        BlockState state = sections[s][index(p.getX(), p.getY() - minY, p.getZ())];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }
    public BlockState m_8055_(BlockPos p) { return getBlockState(p); }

    /**
     * The moved flag is ignored.
     */
    public BlockState setBlockState(BlockPos p, BlockState state, boolean moved) {
        int s = (p.getY() - minY) >> 4;
        if (s < 0 || s >= sections.length) return null;
        if (sections[s] == null) sections[s] = new BlockState[4096];
        int i = index(p.getX(), p.getY() - minY, p.getZ());
        BlockState old = sections[s][i];
        sections[s][i] = state;
        // The old state comes back even when it equals the new one, where the game's chunk returns
        // null.
        return old == null ? Blocks.AIR.defaultBlockState() : old;
    }
    public BlockState m_6978_(BlockPos p, BlockState state, boolean moved) { return setBlockState(p, state, moved); }

    /** The y above the highest block the type counts, for chunk-local x and z. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Scans the blocks on every call, unlike the game, which reads a stored heightmap kept up
        // to date as blocks change.
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int s = sections.length - 1; s >= 0; s--) {
            if (sections[s] == null) continue;
            for (int y = 15; y >= 0; y--) {
                int worldY = minY + (s << 4) + y;
                if (type.isOpaque(getBlockState(p.set(x, worldY, z)))) return worldY + 1;
            }
        }
        return minY;
    }
    public int m_5885_(Heightmap.Types type, int x, int z) { return getHeight(type, x, z); }
}
