// Stand-in for Minecraft's Items: the vanilla items that the glyph recipes name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item SWEET_BERRIES = register("sweet_berries");
    public static final Item AMETHYST_BLOCK = register("amethyst_block");
    public static final Item BLAZE_POWDER = register("blaze_powder");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item DIAMOND = register("diamond");
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item FEATHER = register("feather");
    public static final Item NETHER_STAR = register("nether_star");

    private static Item register(String path) {
        // Each item is built without Item.Properties, so none has the stack size or durability it
        // has in Minecraft.
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new Item());
    }
}
