// Stand-in for Ars Nouveau's SpellContext: the spell and its caster.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SpellContext {
    private final Spell spell;
    private final LivingEntity caster;

    /**
     * The level argument is dropped here, while Ars Nouveau's SpellContext keeps the level.
     */
    public SpellContext(Level level, Spell spell, LivingEntity caster) {
        this.spell = spell;
        this.caster = caster;
    }

    public Spell getSpell() { return spell; }

    public LivingEntity getUnwrappedCaster() { return caster; }
}
