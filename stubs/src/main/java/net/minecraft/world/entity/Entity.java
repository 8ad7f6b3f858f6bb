/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Entities move by their motion with gravity, stop on blocks that block motion, and land. */
public abstract class Entity {
    private final EntityType<?> type;
    protected Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    public float f_19789_;
    protected boolean onGround;
    protected boolean noGravity;
    private boolean removed;
    private final UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public EntityType<?> m_6095_() { return getType(); }
    public Level level() { return level; }
    public Level m_9236_() { return level(); }
    public UUID getUUID() { return uuid; }
    public UUID m_20148_() { return getUUID(); }
    public MinecraftServer getServer() { return level instanceof ServerLevel sl ? sl.getServer() : null; }
    public MinecraftServer m_20194_() { return getServer(); }

    public double getX() { return x; }
    public double m_20185_() { return x; }
    public double getY() { return y; }
    public double m_20186_() { return y; }
    public double getZ() { return z; }
    public double m_20189_() { return z; }
    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public double getEyeY() { return y + getEyeHeight(); }
    public double m_20188_() { return getEyeY(); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public Vec3 m_146892_() { return getEyePosition(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 m_20182_() { return position(); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public BlockPos m_20183_() { return blockPosition(); }
    public AABB getBoundingBox() {
        double w = type.getWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }
    public AABB m_20191_() { return getBoundingBox(); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public void m_6034_(double x, double y, double z) { setPos(x, y, z); }
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
    }
    public void m_7678_(double x, double y, double z, float yaw, float pitch) { moveTo(x, y, z, yaw, pitch); }

    public float getYRot() { return yRot; }
    public float m_146908_() { return yRot; }
    public void setYRot(float yaw) { yRot = yaw; }
    public void m_146922_(float yaw) { setYRot(yaw); }
    public float getXRot() { return xRot; }
    public float m_146909_() { return xRot; }
    public void setXRot(float pitch) { xRot = pitch; }
    public void m_146926_(float pitch) { setXRot(pitch); }
    /**
     * The partial tick is ignored here, in getViewXRot and in pick. The game interpolates between
     * the previous and current rotation and, for pick, position.
     */
    public float getViewYRot(float partialTick) { return yRot; }
    public float m_5675_(float partialTick) { return getViewYRot(partialTick); }
    public float getViewXRot(float partialTick) { return xRot; }
    public float m_5686_(float partialTick) { return getViewXRot(partialTick); }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public Vec3 m_20154_() { return getLookAngle(); }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? getEyePosition() : position();
        double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
        setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) { lookAt(anchor, target); }

    public HitResult pick(double distance, float partialTick, boolean fluids) {
        Vec3 eye = getEyePosition();
        return level.clip(new ClipContext(eye, eye.add(getLookAngle().scale(distance)),
                ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }
    public HitResult m_19907_(double distance, float partialTick, boolean fluids) { return pick(distance, partialTick, fluids); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }
    public void m_20334_(double dx, double dy, double dz) { setDeltaMovement(dx, dy, dz); }

    public double distanceToSqr(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }
    public double m_20275_(double px, double py, double pz) { return distanceToSqr(px, py, pz); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public double m_20280_(Entity e) { return distanceToSqr(e); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    protected int getPermissionLevel() { return 0; }
    public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }
    public boolean m_20310_(int level) { return hasPermissions(level); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean isAlive() { return !removed; }
    public boolean m_6084_() { return isAlive(); }
    public boolean isRemoved() { return removed; }
    public void discard() {
        if (removed) return;
        removed = true;
        if (level instanceof ServerLevel sl) sl.removeEntity(this);
    }
    public void m_146870_() { discard(); }

    public void tick() {
        yRotO = yRot;
        xRotO = xRot;
        move();
    }

    /** One step of motion: gravity, a wall check at feet and head, landing on the block below. */
    protected void move() {
        // Far simpler than the game's collision: only the single block at the new centre is
        // tested, not the bounding box, and there is no stepping up. From rest, gravity gives a
        // drop of (0 - 0.08) * 0.98 = -0.0784 per tick. Landing puts the feet on floor(ny) + 1,
        // zeroes vertical motion and passes the accumulated fall distance to causeFallDamage.
        Vec3 d = deltaMovement;
        if (!noGravity) d = new Vec3(d.x, (d.y - 0.08) * 0.98, d.z);
        double nx = x + d.x, ny = y + d.y, nz = z + d.z;
        // A wall at the feet or one block up cancels both horizontal axes together, whereas the
        // game slides along the free axis.
        if (blocked(nx, y, nz) || blocked(nx, y + 1, nz)) {
            nx = x;
            nz = z;
        }
        if (d.y <= 0 && blocked(nx, ny, nz)) {
            ny = Math.floor(ny) + 1;
            d = new Vec3(d.x, 0, d.z);
            onGround = true;
            if (f_19789_ > 0) {
                float fell = f_19789_;
                f_19789_ = 0;
                causeFallDamage(fell);
            }
        } else {
            onGround = false;
            if (d.y < 0) f_19789_ += (float) -d.y;
        }
        setPos(nx, ny, nz);
        double friction = onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(d.x * friction, d.y, d.z * friction);
    }

    private boolean blocked(double bx, double by, double bz) {
        return level.getBlockState(BlockPos.containing(bx, by, bz)).blocksMotion();
    }

    protected void causeFallDamage(float distance) {}

    @Override public String toString() {
        return EntityType.getKey(type) + " at " + String.format("%.1f %.1f %.1f", x, y, z);
    }
}
