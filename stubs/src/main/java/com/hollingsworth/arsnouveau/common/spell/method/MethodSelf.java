// Stand-in for Ars Nouveau's MethodSelf: resolves the spell on the caster.
package com.hollingsworth.arsnouveau.common.spell.method;

import com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class MethodSelf extends AbstractCastMethod {
    public static final MethodSelf INSTANCE = new MethodSelf();

    private MethodSelf() { super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_self"), "Self"); }

    @Override public int getDefaultManaCost() { return 10; }

    @Override
    public void onCast(SpellResolver resolver, Level level) {
        resolver.onResolveEffect(level, new EntityHitResult(resolver.spellContext.getUnwrappedCaster()));
    }
}
