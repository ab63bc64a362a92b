// Stand-in for Ars Nouveau's IManaCap: an entity's mana.
package com.hollingsworth.arsnouveau.api.mana;

public interface IManaCap {
    double getCurrentMana();

    double getMaxMana();

    void setMana(double mana);

    void removeMana(double mana);
}
