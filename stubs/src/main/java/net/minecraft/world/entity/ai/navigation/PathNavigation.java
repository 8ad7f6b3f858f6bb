/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Walks straight at the target; the stand-in has no path finding. */
public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speedModifier;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public void moveTo(Entity target, double speedModifier) {
        this.target = target;
        this.speedModifier = speedModifier;
    }

    public void stop() { target = null; }

    public void tick() {
        if (target == null) return;
        Vec3 to = target.position().subtract(mob.position());
        Vec3 flat = new Vec3(to.x, 0, to.z);
        double distance = flat.length();
        double step = Math.min(distance, mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier);
        Vec3 motion = flat.normalize().scale(step);
        mob.setDeltaMovement(motion.x, mob.getDeltaMovement().y, motion.z);
        mob.setYRot((float) Math.toDegrees(Math.atan2(to.z, to.x)) - 90.0F);
    }
}
