// Stand-in for Ars Nouveau's SpellResolver: checks a spell as the spell book does, casts it, and
// resolves its effects in order, each with the stats of the augments that follow it.
package com.hollingsworth.arsnouveau.api.spell;

import com.hollingsworth.arsnouveau.api.mana.IManaCap;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class SpellResolver {
    public final SpellContext spellContext;

    public SpellResolver(SpellContext spellContext) { this.spellContext = spellContext; }

    private List<AbstractSpellPart> recipe() { return spellContext.getSpell().unsafeList(); }

    public SpellStats getCastStats() { return statsAfter(0); }

    private SpellStats statsAfter(int index) {
        List<AbstractAugment> augments = new ArrayList<>();
        for (int i = index + 1; i < recipe().size() && recipe().get(i) instanceof AbstractAugment augment; i++) {
            augments.add(augment);
        }
        return new SpellStats(augments);
    }

    private int getCost() {
        return recipe().stream().mapToInt(AbstractSpellPart::getCastingCost).sum();
    }

    private IManaCap mana() {
        LivingEntity caster = spellContext.getUnwrappedCaster();
        return caster == null ? null : caster.getCapability(CapabilityRegistry.MANA_CAPABILITY);
    }

    /** Why the spell may not be cast, or null when it may. */
    public String checkCast() {
        if (recipe().isEmpty() || !(recipe().get(0) instanceof AbstractCastMethod)) return "a spell starts with a cast method";
        AbstractSpellPart glyph = null;
        Map<AbstractAugment, Integer> counts = new HashMap<>();
        for (AbstractSpellPart part : recipe()) {
            if (!(part instanceof AbstractAugment augment)) {
                glyph = part;
                counts.clear();
                continue;
            }
            if (!glyph.getCompatibleAugments().contains(augment)) return augment.getName() + " cannot augment " + glyph.getName();
            int limit = glyph.getAugmentLimit(augment.getRegistryName());
            if (counts.merge(augment, 1, Integer::sum) > limit) return glyph.getName() + " takes at most " + limit + " " + augment.getName();
        }
        IManaCap mana = mana();
        if (mana != null && mana.getCurrentMana() < getCost()) return "not enough mana: " + getCost() + " needed, " + mana.getCurrentMana() + " left";
        return null;
    }

    public boolean onCast(Level level) {
        String refusal = checkCast();
        if (refusal != null) {
            // Refusals go only to standard output in this stub, while Ars Nouveau tells the
            // casting player in chat.
            System.out.println("[spell] refused: " + refusal);
            return false;
        }
        if (mana() != null) mana().removeMana(getCost());
        ((AbstractCastMethod) recipe().get(0)).onCast(this, level);
        return true;
    }

    public void onResolveEffect(Level level, HitResult result) {
        for (int i = 0; i < recipe().size(); i++) {
            if (recipe().get(i) instanceof AbstractEffect effect) {
                effect.onResolve(result, level, spellContext.getUnwrappedCaster(), statsAfter(i), spellContext, this);
            }
        }
    }
}
