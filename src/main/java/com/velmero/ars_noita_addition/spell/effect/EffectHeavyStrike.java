/*
 * Trades projectile speed for damage: each copy of this glyph in the spell adds 10 damage through
 * IDamageEnhancer and scales a projectile's velocity by 0.3. Both paths count instances of this
 * class in the spell recipe reached through a resolver. onResolveProjectile does the slowing and
 * needs a projectile and a resolver, while onResolve itself does nothing. getPriority returns 10,
 * unlike the other enhancer glyphs here, which do not override it.
 */
package com.velmero.ars_noita_addition.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.velmero.ars_noita_addition.ArsNoitaAddition;
import com.velmero.ars_noita_addition.api.damage.EnhanceContext;
import com.velmero.ars_noita_addition.api.damage.IDamageEnhancer;

import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class EffectHeavyStrike extends AbstractEffect implements IDamageEnhancer {
    public static final EffectHeavyStrike INSTANCE = new EffectHeavyStrike();

    public static final float DAMAGE_BONUS_PER_GLYPH = 10.0f;
    /**
     * A per-glyph speed factor; because it is below 1 it slows the projectile, and it is applied
     * as a power of the glyph count.
     */
    public static final float SPEED_MODIFIER = 0.3f;

    private EffectHeavyStrike() {
        super(ArsNoitaAddition.prefix("effect_heavy_strike"), "Heavy Strike");
    }

    public static float getDamageBonusPerGlyph() {
        return DAMAGE_BONUS_PER_GLYPH;
    }

    public static float getSpeedModifier() {
        return SPEED_MODIFIER;
    }

    @Override
    public int getDefaultManaCost() {
        return 50;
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

    public void onResolveProjectile(EntityProjectileSpell projectile, Level world, @NotNull LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver) {
        // Motion is changed only on the logical server; a client-side call, or a missing
        // projectile or resolver, returns without effect.
        if (world.isClientSide || projectile == null || resolver == null) return;

        List<AbstractSpellPart> recipe = resolver.spellContext.getSpell().unsafeList();
        if (recipe == null) return;

        int heavyStrikeCount = 0;
        for (AbstractSpellPart part : recipe) {
            if (part instanceof EffectHeavyStrike) heavyStrikeCount++;
        }

        // With no copies in the recipe, the projectile's motion is left as it is.
        if (heavyStrikeCount > 0) {
            // Each glyph multiplies the projectile speed by SPEED_MODIFIER again
            float modifier = (float) Math.pow(SPEED_MODIFIER, heavyStrikeCount);
            // Two glyphs give 0.3² = 0.09, so motion (1.0, 0, 0) becomes (0.09, 0, 0); direction
            // is kept and only speed shrinks. Each call rescales the current motion, so a second
            // call on the same projectile slows it again.
            Vec3 currentMotion = projectile.getDeltaMovement();
            Vec3 newMotion = currentMotion.scale(modifier);
            projectile.setDeltaMovement(newMotion);
        }
    }

    @Override
    public float calculateDamageBonus(EnhanceContext context) {
        int heavyStrikeCount = 0;

        if (context.resolver != null && context.resolver.spellContext != null) {
            List<AbstractSpellPart> recipe = context.resolver.spellContext.getSpell().unsafeList();
            if (recipe != null) {
                for (AbstractSpellPart part : recipe) {
                    if (part instanceof EffectHeavyStrike) {
                        heavyStrikeCount++;
                    }
                }
            }
        }

        // Otherwise the bonus is 10 per glyph, so two copies add 20.
        if (heavyStrikeCount == 0) return 0.0f;

        return DAMAGE_BONUS_PER_GLYPH * heavyStrikeCount;
    }

    @Override
    public int getPriority() {
        return 10;
    }
}
