// Stand-in for Ars Nouveau's MethodProjectile: launches a spell projectile from the caster's eyes.
package com.hollingsworth.arsnouveau.common.spell.method;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentPierce;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MethodProjectile extends AbstractCastMethod {
    public static final MethodProjectile INSTANCE = new MethodProjectile();

    /** Blocks per tick. */
    private static final double SPEED = 1.0;

    private MethodProjectile() { super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_projectile"), "Projectile"); }

    @Override public int getDefaultManaCost() { return 10; }

    /**
     * Only Pierce is accepted here, while Ars Nouveau's Projectile also takes augments such as
     * Accelerate and Split.
     */
    @Override public Set<AbstractAugment> getCompatibleAugments() { return augmentSetOf(AugmentPierce.INSTANCE); }

    @Override
    public void onCast(SpellResolver resolver, Level level) {
        EntityProjectileSpell projectile = new EntityProjectileSpell(level, resolver);
        // The speed is fixed here, while in Ars Nouveau Accelerate makes the projectile faster.
        projectile.setDeltaMovement(resolver.spellContext.getUnwrappedCaster().getLookAngle().scale(SPEED));
        ((ServerLevel) level).addFreshEntity(projectile);
    }
}
