/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();
    private static final DimensionSpecialEffects OVERWORLD = new DimensionSpecialEffects(192.0F, true, SkyType.NORMAL, false, false) {
        @Override public Vec3 m_5927_(Vec3 fogColor, float brightness) { return fogColor.scale(brightness * 0.94 + 0.06); }
        @Override public boolean m_5781_(int x, int y) { return false; }
    };

    private final float cloudLevel;

    /**
     * Only cloudLevel is kept and the other arguments are dropped, while the game's class stores
     * each of them.
     */
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel;
    }

    public static DimensionSpecialEffects forType(ResourceLocation effects) { return EFFECTS.getOrDefault(effects, OVERWORLD); }

    /** getBrightnessDependentFogColor */
    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);
    /** isFoggyAt */
    public abstract boolean m_5781_(int x, int y);

    public enum SkyType { NONE, NORMAL, END }
}
