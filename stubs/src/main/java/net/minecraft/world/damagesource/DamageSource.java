// Stand-in for Minecraft's DamageSource: the damage type and the attacker, if any.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity entity;

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    @Override public String toString() { return type.location() + (entity == null ? "" : " from " + entity); }
}
