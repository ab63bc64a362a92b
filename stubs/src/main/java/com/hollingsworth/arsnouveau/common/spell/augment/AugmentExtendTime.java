// Stand-in for Ars Nouveau's AugmentExtendTime.
package com.hollingsworth.arsnouveau.common.spell.augment;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.resources.ResourceLocation;

/**
 * applyModifiers does nothing in this stub, while Ars Nouveau's Extend Time raises the duration
 * modifier.
 */
public class AugmentExtendTime extends AbstractAugment {
    public static final AugmentExtendTime INSTANCE = new AugmentExtendTime();

    private AugmentExtendTime() { super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_extend_time"), "Extend Time"); }

    @Override public int getDefaultManaCost() { return 10; }

    /** Durations are nothing that the mod's glyphs read. */
    @Override public void applyModifiers(SpellStats stats) { }
}
