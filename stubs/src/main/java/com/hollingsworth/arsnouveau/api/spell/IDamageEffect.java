// Stand-in for Ars Nouveau's IDamageEffect: hurts a living target by base damage + the stats'
// damage modifier + the caster's spell-damage attribute.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.api.perk.PerkAttributes;
import com.hollingsworth.arsnouveau.api.util.DamageUtil;
import com.hollingsworth.arsnouveau.setup.registry.DamageTypesRegistry;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public interface IDamageEffect {
    default DamageSource buildDamageSource(Level world, LivingEntity shooter) {
        return DamageUtil.source(world, DamageTypesRegistry.GENERIC_SPELL_DAMAGE, shooter);
    }

    default boolean attemptDamage(Level world, LivingEntity shooter, SpellStats stats, SpellContext spellContext, SpellResolver resolver, Entity entity, DamageSource source, float baseDamage) {
        if (!(entity instanceof LivingEntity target)) return false;
        double spellPower = shooter == null ? 0 : shooter.getAttributeValue(PerkAttributes.SPELL_DAMAGE_BONUS);
        return target.hurt(source, (float) (baseDamage + stats.getDamageModifier() + spellPower));
    }
}
