/*
 * Restores a fixed 30 mana to the caster when the glyph resolves, capped at the caster's maximum.
 * The singleton INSTANCE is built through a private constructor, so every spell shares one object.
 * It costs no mana, sits in tier two and accepts no augments, so spell stats never change the
 * amount.
 */
package com.velmero.ars_noita_addition.spell.effect;

import com.hollingsworth.arsnouveau.api.mana.IManaCap;
import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.velmero.ars_noita_addition.ArsNoitaAddition;

import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;

public class EffectAddMana extends AbstractEffect {

    public static final EffectAddMana INSTANCE = new EffectAddMana();

    private static final double RESTORE_AMOUNT = 30.0;

    private EffectAddMana() {
        super(ArsNoitaAddition.prefix("effect_add_mana"), "Add Mana");
    }

    @Override
    public int getDefaultManaCost() {
        return 0;
    }

    @Override
    public SpellTier defaultTier() {
        return SpellTier.TWO;
    }

    @NotNull
    @Override
    public Set<AbstractAugment> getCompatibleAugments() {
        // An empty immutable set, so no augment can be added to this glyph.
        return Set.of();
    }

    @Override
    public void onResolve(HitResult rayTraceResult, Level world, @NotNull LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver) {
        if (shooter == null) return;

        // An entity without the Ars Nouveau mana capability yields null here, and nothing changes
        // for it.
        IManaCap mana = shooter.getCapability(CapabilityRegistry.MANA_CAPABILITY);

        if (mana != null) {
            double current = mana.getCurrentMana();
            double max = mana.getMaxMana();

            // The result is clamped to max: with 80 of 100 mana, 80 + 30 = 110 becomes 100, and
            // with 50 of 100 it becomes 80.
            double newMana = Math.min(current + RESTORE_AMOUNT, max);
            mana.setMana(newMana);
        }
    }
}
