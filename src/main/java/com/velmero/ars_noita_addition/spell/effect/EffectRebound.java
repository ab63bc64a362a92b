/*
 * Declares a tier-two glyph costing 45 mana whose resolution does nothing. It carries a bounce
 * count of 2 per glyph, returned by getBounceCount. No glyph counting happens here, so the
 * returned value does not depend on how many copies a spell holds.
 */
package com.velmero.ars_noita_addition.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.velmero.ars_noita_addition.ArsNoitaAddition;

import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;

public class EffectRebound extends AbstractEffect {

    public static final EffectRebound INSTANCE = new EffectRebound();

    /**
     * The per-glyph bounce count; it is private and can be read only through getBounceCount.
     */
    private static final int BOUNCE_COUNT_PER_GLYPH = 2;

    private EffectRebound() {
        super(ArsNoitaAddition.prefix("effect_rebound"), "Rebound");
    }

    @Override
    public int getDefaultManaCost() {
        return 45;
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

    /**
     * Static and independent of any spell, so it always returns 2.
     */
    public static int getBounceCount() {
        return BOUNCE_COUNT_PER_GLYPH;
    }
}
