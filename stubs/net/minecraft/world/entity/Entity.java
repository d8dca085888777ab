// Stand-in for Minecraft's Entity: position, rotation, flags and removal; no physics.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public enum RemovalReason {
        DISCARDED
    }

    private final Level level;
    private final float eyeHeight;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean invisible;
    private RemovalReason removalReason;

    protected Entity(Level level, double x, double y, double z, float eyeHeight) {
        this.level = level;
        this.eyeHeight = eyeHeight;
        setPos(x, y, z);
    }

    public Component getName() {
        // Minecraft gives the entity type's translated name or a custom name; this stub uses the
        // Java class name.
        return Component.literal(getClass().getSimpleName());
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Fixed at construction here; in Minecraft eye height follows the entity's pose.
     */
    public float getEyeHeight() {
        return eyeHeight;
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + eyeHeight, z);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** Nothing falls here: the stand-in has no physics. */
    public void setNoGravity(boolean noGravity) {
    }

    /** Nothing takes damage here: an attack that gets through removes the entity. */
    public void setInvulnerable(boolean invulnerable) {
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public void remove(RemovalReason reason) {
        removalReason = reason;
        level.removeEntity(this);
    }
}
