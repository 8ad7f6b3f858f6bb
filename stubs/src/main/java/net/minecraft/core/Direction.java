/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call.
 * Only the four horizontal directions, which is all the mod asks for. */
package net.minecraft.core;

public enum Direction {
    SOUTH(0, 1), WEST(-1, 0), NORTH(0, -1), EAST(1, 0);

    private final int stepX;
    private final int stepZ;

    Direction(int stepX, int stepZ) {
        this.stepX = stepX;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }
    public int getStepZ() { return stepZ; }

    /** Yaw 0 faces south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(double yaw) {
        return values()[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }
    public static Direction m_122364_(double yaw) { return fromYRot(yaw); }

    public Direction getClockWise() { return values()[(ordinal() + 1) & 3]; }
    public Direction m_122427_() { return getClockWise(); }
    public Direction getOpposite() { return values()[(ordinal() + 2) & 3]; }
    public Direction m_122424_() { return getOpposite(); }
}
