/*
 * Deals configurable damage to living entities hit by the spell, scaled by Amplify, and carries a
 * bounce count of 1 per glyph. buildConfig creates the DAMAGE and AMP_VALUE entries, and
 * onResolveEntity reads them on every hit, so the config must be built before any spell resolves.
 * Damage goes through the IDamageEffect helpers buildDamageSource and attemptDamage. It is a
 * tier-one manipulation glyph costing 30 mana.
 */
package com.velmero.ars_noita_addition.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.IDamageEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellSchool;
import com.hollingsworth.arsnouveau.api.spell.SpellSchools;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDampen;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentExtendTime;
import com.velmero.ars_noita_addition.ArsNoitaAddition;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jetbrains.annotations.NotNull;

public class EffectSawblade extends AbstractEffect implements IDamageEffect {

    public static final EffectSawblade INSTANCE = new EffectSawblade();

    private static final int BOUNCE_COUNT_PER_GLYPH = 1;

    /**
     * Static config handles that stay null until buildConfig assigns them; every use of the
     * singleton glyph shares them.
     */
    public static ModConfigSpec.DoubleValue DAMAGE;
    public static ModConfigSpec.DoubleValue AMP_VALUE;

    private EffectSawblade() { super(ArsNoitaAddition.prefix("effect_sawblade"), "Sawblade"); }

    @Override
    public void onResolveEntity(EntityHitResult rayTraceResult, Level level, @NotNull LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver) {
        // Only entity hits are handled here, and non-living entities such as item drops are
        // skipped.
        if (!(rayTraceResult.getEntity() instanceof LivingEntity target)) return;

        // With the defaults and an amp multiplier of 2, damage is 20 + 5 × 2 = 30; a negative
        // multiplier lowers it below the base.
        double damage = DAMAGE.get() + AMP_VALUE.get() * spellStats.getAmpMultiplier();

        DamageSource source = buildDamageSource(level, shooter);

        attemptDamage(level, shooter, spellStats, spellContext, resolver, target, source, (float) damage);
    }

    @Override
    public void buildConfig(ModConfigSpec.Builder builder) {
        super.buildConfig(builder);
        builder.push("sawblade");
        // The config system keeps values in range: base damage runs from 1 to 100 with a default
        // of 20, and per-Amplify damage runs from 0 to 50 with a default of 5.
        DAMAGE = builder.comment("Base damage").defineInRange("damage", 20.0, 1.0, 100.0);
        AMP_VALUE = builder.comment("Additional damage per Amplify").defineInRange("amp_damage", 5.0, 0.0, 50.0);
        builder.pop();
    }

    @Override
    public int getDefaultManaCost() {
        return 30;
    }

    @Override
    public SpellTier defaultTier() {
        return SpellTier.ONE;
    }

    @NotNull
    @Override
    public Set<AbstractAugment> getCompatibleAugments() {
        return augmentSetOf(AugmentAmplify.INSTANCE, AugmentDampen.INSTANCE, AugmentExtendTime.INSTANCE);
    }

    @Override
    protected void addDefaultAugmentLimits(Map<ResourceLocation, Integer> defaults) {
        // Amplify is capped at 3 by default; Dampen and Extend Time get no limit here.
        defaults.put(AugmentAmplify.INSTANCE.getRegistryName(), 3);
    }

    @Override
    public String getBookDescription() {
        return "Deals 20 base damage. Self-damage and malicious bounce enabled. Provides 1 bounce.";
    }

    @NotNull
    @Override
    public Set<SpellSchool> getSchools() {
        return setOf(SpellSchools.MANIPULATION);
    }

    /**
     * Returns the per-glyph constant 1 without counting glyphs in any spell.
     */
    public static int getBounceCount() {
        return BOUNCE_COUNT_PER_GLYPH;
    }
}
