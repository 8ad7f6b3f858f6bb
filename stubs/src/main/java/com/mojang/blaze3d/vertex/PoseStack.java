/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Keeps translation and scale only, which is what 2D drawing uses. */
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1};

    public void pushPose() { stack.push(pose.clone()); }
    public void m_85836_() { pushPose(); }
    public void popPose() { pose = stack.pop(); }
    public void m_85849_() { popPose(); }
    public void translate(float x, float y, float z) {
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }
    public void m_252880_(float x, float y, float z) { translate(x, y, z); }
    public void scale(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }
    public void m_85841_(float x, float y, float z) { scale(x, y, z); }

    /** Where a local point lands on the screen. */
    public int[] apply(int x, int y) { return new int[] {Math.round(pose[0] + x * pose[2]), Math.round(pose[1] + y * pose[3])}; }
    public float scaleX() { return pose[2]; }
}
