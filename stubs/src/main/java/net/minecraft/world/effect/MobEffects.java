/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect DARKNESS = new MobEffect("minecraft:darkness");
    public static final MobEffect f_216964_ = DARKNESS;
}
