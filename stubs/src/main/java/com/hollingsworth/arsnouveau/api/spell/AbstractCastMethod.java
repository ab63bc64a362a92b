// Stand-in for Ars Nouveau's AbstractCastMethod: the first part of a spell, which decides what it hits.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public abstract class AbstractCastMethod extends AbstractSpellPart {
    protected AbstractCastMethod(ResourceLocation registryName, String name) { super(registryName, name); }

    @Override public Set<AbstractAugment> getCompatibleAugments() { return Set.of(); }

    public abstract void onCast(SpellResolver resolver, Level level);
}
