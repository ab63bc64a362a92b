// Stand-in for Ars Nouveau's ManaCap: the stored mana of a caster.
package com.hollingsworth.arsnouveau.common.capability;

import com.hollingsworth.arsnouveau.api.mana.IManaCap;

public class ManaCap implements IManaCap {
    private final double maxMana;
    private double mana;

    public ManaCap(double mana, double maxMana) {
        this.mana = mana;
        this.maxMana = maxMana;
    }

    @Override public double getCurrentMana() { return mana; }

    @Override public double getMaxMana() { return maxMana; }

    /**
     * Mana is not clamped here, while Ars Nouveau's ManaCap keeps it between zero and the maximum.
     */
    @Override public void setMana(double mana) { this.mana = mana; }

    @Override public void removeMana(double amount) { mana = Math.max(0, mana - amount); }
}
