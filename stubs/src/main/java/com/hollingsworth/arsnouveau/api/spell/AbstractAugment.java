// Stand-in for Ars Nouveau's AbstractAugment: changes the stats of the glyph it follows.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public abstract class AbstractAugment extends AbstractSpellPart {
    protected AbstractAugment(ResourceLocation registryName, String name) { super(registryName, name); }

    @Override public Set<AbstractAugment> getCompatibleAugments() { return Set.of(); }

    public abstract void applyModifiers(SpellStats stats);
}
