// Stand-in for Ars Nouveau's SpellStats: the amplification and damage modifier of one glyph.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.List;

public class SpellStats {
    private double amplification;
    private double damageModifier;

    public SpellStats(List<AbstractAugment> augments) {
        for (AbstractAugment augment : augments) augment.applyModifiers(this);
    }

    public double getAmpMultiplier() { return amplification; }

    public void addAmplification(double amount) { amplification += amount; }

    public double getDamageModifier() { return damageModifier; }

    public void setDamageModifier(double damageModifier) { this.damageModifier = damageModifier; }
}
