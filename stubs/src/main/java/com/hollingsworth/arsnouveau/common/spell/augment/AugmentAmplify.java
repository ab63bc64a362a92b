// Stand-in for Ars Nouveau's AugmentAmplify.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.resources.ResourceLocation;

public class AugmentAmplify extends AbstractAugment {
    public static final AugmentAmplify INSTANCE = new AugmentAmplify();

    private AugmentAmplify() { super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_amplify"), "Amplify"); }

    @Override public int getDefaultManaCost() { return 20; }

    @Override public void applyModifiers(SpellStats stats) { stats.addAmplification(1); }
}
