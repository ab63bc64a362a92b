// Stand-in for Ars Nouveau's CapabilityRegistry: the mana capability.
package com.hollingsworth.arsnouveau.setup.registry;

import com.hollingsworth.arsnouveau.api.mana.IManaCap;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.EntityCapability;

public class CapabilityRegistry {
    public static final EntityCapability<IManaCap, Void> MANA_CAPABILITY = EntityCapability.createVoid(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "mana"), IManaCap.class);
}
