/*
 * Adds a flat damage bonus of 7.5 for each copy of this glyph in the resolving spell, through the
 * IDamageEnhancer hook rather than through its own resolution, which does nothing.
 * calculateDamageBonus reads the spell from the enhance context's resolver, so the bonus depends
 * on the whole recipe, not on where the glyph sits in it. It costs 60 mana, sits in tier two and
 * lists no augments.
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

public class EffectBloodthirsty extends AbstractEffect implements IDamageEnhancer {

    public static final EffectBloodthirsty INSTANCE = new EffectBloodthirsty();

    /**
     * Applied once per glyph: two glyphs give 15.0 and three give 22.5.
     */
    public static final float SPELL_POWER_BONUS_PER_GLYPH = 7.5f;

    private EffectBloodthirsty() {
        super(ArsNoitaAddition.prefix("effect_bloodthirsty"), "Bloodthirsty");
    }

    @Override
    public int getDefaultManaCost() {
        return 60;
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
        int bloodthirstyCount = 0;

        // With no resolver or spell context, the count stays 0 and the bonus is 0.
        if (context.resolver != null && context.resolver.spellContext != null) {
            List<AbstractSpellPart> recipe = context.resolver.spellContext.getSpell().unsafeList();
            if (recipe != null) {
                for (AbstractSpellPart part : recipe) {
                    // Every entry in the recipe is the shared INSTANCE, so each duplicate adds to
                    // the count.
                    if (part instanceof EffectBloodthirsty) {
                        bloodthirstyCount++;
                    }
                }
            }
        }

        return SPELL_POWER_BONUS_PER_GLYPH * bloodthirstyCount;
    }
}
