// Stand-in for Ars Nouveau's AugmentDampen.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.resources.ResourceLocation;

public class AugmentDampen extends AbstractAugment {
    public static final AugmentDampen INSTANCE = new AugmentDampen();

    private AugmentDampen() { super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_dampen"), "Dampen"); }

    @Override public int getDefaultManaCost() { return 5; }

    @Override public void applyModifiers(SpellStats stats) { stats.addAmplification(-1); }
}
