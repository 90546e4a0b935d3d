// Stand-in for Minecraft's Entity: a box at a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private final Level level;
    private final UUID uuid;
    private final float width, height;
    private double x, y;
    private double z;
    private float yRot;
    private int remainingFireTicks;
    private boolean removed;

    protected Entity(Level level, float width, float height, UUID uuid) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.uuid = uuid;
    }

    public Level level() { return level; }
    public UUID getUUID() { return uuid; }
    public MinecraftServer getServer() { return level.getServer(); }
    public String getScoreboardName() { return uuid.toString(); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public float getEyeHeight() { return height * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public double distanceToSqr(Vec3 point) { return position().distanceToSqr(point); }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public boolean isSpectator() { return false; }
    public boolean isInvulnerableTo(DamageSource source) { return false; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * Fire never burns out here, since nothing lowers remainingFireTicks. The game counts it down
     * each tick.
     */
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20.0F)); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
}
