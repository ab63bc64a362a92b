// Stand-in for Minecraft's Entity (with NeoForge's persistent data): position, motion, box, removal.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;

    private final int id = nextId++;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private final double width;
    private final double height;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private RemovalReason removalReason;
    protected String name;

    protected Entity(EntityType<?> type, Level level, double width, double height) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.name = type + "#" + id;
    }

    public int getId() { return id; }

    public Level level() { return level; }

    /**
     * Does nothing here; Minecraft's Entity.tick runs baseTick.
     */
    public void tick() {
    }

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    /**
     * Always 0.9 of the height; Minecraft takes the eye height from the entity's dimensions, 0.85
     * of the height by default.
     */
    public double getEyeY() { return position.y + height * 0.9; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public AABB getBoundingBox() {
        return new AABB(getX() - width / 2, getY(), getZ() - width / 2, getX() + width / 2, getY() + height, getZ() + width / 2);
    }

    public CompoundTag getPersistentData() { return persistentData; }

    public boolean isRemoved() { return removalReason != null; }

    public boolean isAlive() { return !isRemoved(); }

    public void remove(RemovalReason reason) {
        if (isRemoved()) return;
        removalReason = reason;
        System.out.println("[world] " + this + " removed (" + reason + ")");
    }

    public void discard() { remove(RemovalReason.DISCARDED); }

    @Override public String toString() { return name; }

    public enum RemovalReason { KILLED, DISCARDED }
}
