// Stand-in for Minecraft's LivingEntity: health that falls when hurt, attributes, NeoForge capabilities.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.EntityCapability;

public class LivingEntity extends Entity {
    private static final EntityType<LivingEntity> TYPE = new EntityType<>("living");

    public final Map<EntityCapability<?, ?>, Object> capabilities = new HashMap<>();
    public final Map<Attribute, Double> attributes = new HashMap<>();
    private float health;

    public LivingEntity(Level level, String name, float health) {
        super(TYPE, level, 0.6, 1.8);
        this.name = name;
        this.health = health;
    }

    public float getHealth() { return health; }

    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    /**
     * Takes off the raw amount, with no armour, no invulnerability time after a hit and no damage
     * events, all of which Minecraft's hurt applies.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || amount <= 0) return false;
        float before = health;
        health = Math.max(0, health - amount);
        System.out.printf("[world] %s hurt by %s: %.2f -> %.2f%n", this, source, before, health);
        return true;
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getOrDefault(attribute.value(), attribute.value().getDefaultValue());
    }

    /**
     * Fixed to south; Minecraft derives it from the entity's pitch and yaw.
     */
    public Vec3 getLookAngle() { return new Vec3(0, 0, 1); }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(EntityCapability<T, Void> capability) { return (T) capabilities.get(capability); }
}
