// Stand-in for Ars Nouveau's DamageTypesRegistry.
package com.hollingsworth.arsnouveau.setup.registry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypesRegistry {
    public static final ResourceKey<DamageType> GENERIC_SPELL_DAMAGE = ResourceKey.create(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "generic_spell_damage"));
}
