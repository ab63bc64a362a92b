// Stand-in for Ars Nouveau's AbstractSpellPart: a glyph's id, cost, tier, augments and config.
package com.hollingsworth.arsnouveau.api.spell;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.ModConfigSpec;

public abstract class AbstractSpellPart {
    private final ResourceLocation registryName;
    private final String name;
    private Item glyph;
    public ModConfigSpec.IntValue COST;

    protected AbstractSpellPart(ResourceLocation registryName, String name) {
        this.registryName = registryName;
        this.name = name;
    }

    public ResourceLocation getRegistryName() { return registryName; }

    public String getName() { return name; }

    public abstract int getDefaultManaCost();

    /** The configured cost once the part's config is built, else its default. */
    public int getCastingCost() { return COST == null ? getDefaultManaCost() : COST.get(); }

    public SpellTier defaultTier() { return SpellTier.ONE; }

    public abstract Set<AbstractAugment> getCompatibleAugments();

    protected Set<AbstractAugment> augmentSetOf(AbstractAugment... augments) { return Set.of(augments); }

    public Set<SpellSchool> getSchools() { return Set.of(); }

    protected Set<SpellSchool> setOf(SpellSchool... schools) { return Set.of(schools); }

    public String getBookDescription() { return ""; }

    public void buildConfig(ModConfigSpec.Builder builder) {
        builder.comment("General settings").push("general");
        COST = builder.comment("Cost").defineInRange("cost", getDefaultManaCost(), Integer.MIN_VALUE, Integer.MAX_VALUE);
        builder.pop();
    }

    protected void addDefaultAugmentLimits(Map<ResourceLocation, Integer> defaults) {
    }

    /** How many of that augment may follow this glyph; unlimited unless the glyph sets a limit. */
    public int getAugmentLimit(ResourceLocation augment) {
        Map<ResourceLocation, Integer> limits = new HashMap<>();
        addDefaultAugmentLimits(limits);
        return limits.getOrDefault(augment, Integer.MAX_VALUE);
    }

    /** The glyph item, registered under the part's id. */
    public Item getGlyph() {
        if (glyph == null) glyph = BuiltInRegistries.ITEM.register(registryName, new Item());
        return glyph;
    }

    @Override public String toString() { return registryName.toString(); }
}
