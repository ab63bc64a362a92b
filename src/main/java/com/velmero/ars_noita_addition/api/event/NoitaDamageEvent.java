/*
 * NeoForge event carrying the entity that was hit, the living caster and the damage data for one
 * spell hit. The three references are final, but the NoitaDamageProperty returned by
 * getDamageProperty has setters and combine, so listeners can change the damage in place.
 */
package com.velmero.ars_noita_addition.api.event;

import com.velmero.ars_noita_addition.api.damage.NoitaDamageProperty;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

/**
 * Event fired when damage is dealt with Noita spell system.
 */
public class NoitaDamageEvent extends Event {

    private final Entity target;
    private final LivingEntity caster;
    private final NoitaDamageProperty damageProperty;

    public NoitaDamageEvent(Entity target, LivingEntity caster, NoitaDamageProperty damageProperty) {
        this.target = target;
        this.caster = caster;
        this.damageProperty = damageProperty;
    }

    public Entity getTarget() {
        return target;
    }

    public LivingEntity getCaster() {
        return caster;
    }

    public NoitaDamageProperty getDamageProperty() {
        return damageProperty;
    }
}
