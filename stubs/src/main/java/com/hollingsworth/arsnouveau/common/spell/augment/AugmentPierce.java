// Stand-in for Ars Nouveau's AugmentPierce: on a projectile, each one lets it fly on through one more hit.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.resources.ResourceLocation;

public class AugmentPierce extends AbstractAugment {
    public static final AugmentPierce INSTANCE = new AugmentPierce();

    private AugmentPierce() { super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_pierce"), "Pierce"); }

    @Override public int getDefaultManaCost() { return 10; }

    /** The projectile counts its pierces itself. */
    @Override public void applyModifiers(SpellStats stats) { }
}
