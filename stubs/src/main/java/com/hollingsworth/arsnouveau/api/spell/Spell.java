// Stand-in for Ars Nouveau's Spell: an ordered list of parts.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.ArrayList;
import java.util.List;

public class Spell {
    private final List<AbstractSpellPart> recipe;

    public Spell(List<AbstractSpellPart> recipe) { this.recipe = new ArrayList<>(recipe); }

    public List<AbstractSpellPart> unsafeList() { return recipe; }
}
