/*
 * Adds 2.5 damage for each copy of this glyph in the resolving spell through the IDamageEnhancer
 * hook; resolving the glyph by itself applies nothing. calculateDamageBonus walks the spell recipe
 * held by the enhance context's resolver and counts instances of this class, so several copies
 * stack linearly. getDamageBonusPerGlyph returns the same constant as the public field. It costs
 * 40 mana and sits in tier two.
 */
package com.velmero.ars_noita_addition.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.velmero.ars_noita_addition.ArsNoitaAddition;
import com.velmero.ars_noita_addition.api.damage.EnhanceContext;
import com.velmero.ars_noita_addition.api.damage.IDamageEnhancer;

import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;

public class EffectDamageBoost extends AbstractEffect implements IDamageEnhancer {
    public static final EffectDamageBoost INSTANCE = new EffectDamageBoost();

    /**
     * Scaled by the glyph count: one glyph gives 2.5 and three give 7.5.
     */
    public static final float DAMAGE_BONUS_PER_GLYPH = 2.5f;

    private EffectDamageBoost() {
        super(ArsNoitaAddition.prefix("effect_damage_boost"), "Damage Boost");
    }

    public static float getDamageBonusPerGlyph() {
        return DAMAGE_BONUS_PER_GLYPH;
    }

    @Override
    public int getDefaultManaCost() {
        return 40;
    }

    @Override
    public SpellTier defaultTier() {
        return SpellTier.TWO;
    }

    @NotNull
    @Override
    public Set<AbstractAugment> getCompatibleAugments() {
        return augmentSetOf();
    }

    @Override
    public void onResolve(HitResult rayTraceResult, Level world, @NotNull LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver) {
    }

    @Override
    public float calculateDamageBonus(EnhanceContext context) {
        int damageBoostCount = 0;

        // A missing resolver or spell context leaves the count at 0.
        if (context.resolver != null && context.resolver.spellContext != null) {
            List<AbstractSpellPart> recipe = context.resolver.spellContext.getSpell().unsafeList();
            if (recipe != null) {
                for (AbstractSpellPart part : recipe) {
                    if (part instanceof EffectDamageBoost) {
                        damageBoostCount++;
                    }
                }
            }
        }

        // When no copies are found, this returns exactly 0.0, the same value the product below
        // would give.
        if (damageBoostCount == 0) return 0.0f;

        return DAMAGE_BONUS_PER_GLYPH * damageBoostCount;
    }
}
