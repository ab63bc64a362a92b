// Stand-in for Ars Nouveau's ItemsRegistry: the essences that the glyph recipes name.
package com.hollingsworth.arsnouveau.setup.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemsRegistry {
    public static final Supplier<Item> WATER_ESSENCE = register("water_essence");
    public static final Supplier<Item> ABJURATION_ESSENCE = register("abjuration_essence");
    public static final Supplier<Item> EARTH_ESSENCE = register("earth_essence");
    public static final Supplier<Item> AIR_ESSENCE = register("air_essence");

    private static Supplier<Item> register(String path) {
        // Items are registered when the class loads, while Ars Nouveau registers them through
        // NeoForge's deferred registers.
        Item item = BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("ars_nouveau", path), new Item());
        return () -> item;
    }
}
