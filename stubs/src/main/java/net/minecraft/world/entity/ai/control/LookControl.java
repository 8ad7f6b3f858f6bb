/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(double x, double y, double z, float maxYaw, float maxPitch) {
        double dx = x - mob.getX(), dz = z - mob.getZ();
        ((LivingEntity) mob).setYHeadRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
}
