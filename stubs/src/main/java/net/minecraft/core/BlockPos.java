/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public static BlockPos containing(Vec3 v) { return containing(v.x, v.y, v.z); }

    /**
     * Always builds a new position, while the game's offset returns this when all three steps are
     * zero.
     */
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_7918_(int dx, int dy, int dz) { return offset(dx, dy, dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos m_7494_() { return above(); }
    public BlockPos above(int n) { return offset(0, n, 0); }
    public BlockPos m_6630_(int n) { return above(n); }
    public BlockPos below() { return offset(0, -1, 0); }
    public BlockPos north() { return offset(0, 0, -1); }
    public BlockPos m_122012_() { return north(); }
    public BlockPos south() { return offset(0, 0, 1); }
    public BlockPos m_122019_() { return south(); }
    public BlockPos west() { return offset(-1, 0, 0); }
    public BlockPos m_122024_() { return west(); }
    public BlockPos east() { return offset(1, 0, 0); }
    public BlockPos m_122029_() { return east(); }
    public BlockPos relative(Direction d) { return relative(d, 1); }
    public BlockPos m_121945_(Direction d) { return relative(d); }
    public BlockPos relative(Direction d, int n) { return offset(d.getStepX() * n, 0, d.getStepZ() * n); }
    public BlockPos m_5484_(Direction d, int n) { return relative(d, n); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
        public MutableBlockPos m_122178_(int x, int y, int z) { return set(x, y, z); }
    }
}
