// Stand-in for Ars Nouveau's PerkAttributes: the spell-damage attribute.
package com.hollingsworth.arsnouveau.api.perk;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class PerkAttributes {
    public static final Holder<Attribute> SPELL_DAMAGE_BONUS = Holder.direct(new Attribute("ars_nouveau.perk.spell_damage", 0));
}
