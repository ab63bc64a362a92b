/*
 * Data generator that defines glyph-table recipes for seven glyphs and writes them out as JSON.
 * The constructor builds each recipe with the inherited get and add, which fills the inherited
 * recipes list. collectJsons later walks that list, encodes each recipe through GlyphRecipe.CODEC
 * and saves it under this mod's data folder. Recipes therefore have to be added before
 * collectJsons runs, and building them in the constructor ensures that.
 */
package com.velmero.ars_noita_addition.datagen;

import com.hollingsworth.arsnouveau.common.crafting.recipes.GlyphRecipe;
import com.hollingsworth.arsnouveau.common.datagen.GlyphRecipeProvider;
import com.hollingsworth.arsnouveau.setup.registry.ItemsRegistry;
import com.mojang.serialization.JsonOps;
import com.velmero.ars_noita_addition.spell.effect.EffectAddMana;
import com.velmero.ars_noita_addition.spell.effect.EffectBloodthirsty;
import com.velmero.ars_noita_addition.spell.effect.EffectDamageBoost;
import com.velmero.ars_noita_addition.spell.effect.EffectHeavyStrike;
import com.velmero.ars_noita_addition.spell.effect.EffectRebound;
import com.velmero.ars_noita_addition.spell.effect.EffectSawblade;
import com.velmero.ars_noita_addition.spell.effect.EffectSpellToPower;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义法术雕刻台配方数据生成器
 */
public class ArsNoitaGlyphRecipeProvider extends GlyphRecipeProvider {
    /**
     * Named by a fixed string rather than by the class, so this generator's log lines show
     * ArsNoitaDatagen.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("ArsNoitaDatagen");

    public ArsNoitaGlyphRecipeProvider(DataGenerator generator) {
        super(generator);
        // Each chain starts a builder with get(glyph) and adds ingredients through withItem; where
        // a second argument is given, it is the count of that item.
        LOGGER.info("========== [ArsNoita] 开始添加魔符配方 ==========");

        // Add Mana
        add(get(EffectAddMana.INSTANCE)
                .withItem(Items.SWEET_BERRIES, 4)
                .withItem(Items.AMETHYST_BLOCK, 2)
                .withItem(ItemsRegistry.WATER_ESSENCE.get())
                .withItem(ItemsRegistry.ABJURATION_ESSENCE.get()));
        LOGGER.info("[配方] 添加 effect_add_mana");

        // Bloodthirsty
        add(get(EffectBloodthirsty.INSTANCE)
                .withItem(Items.BLAZE_POWDER)
                .withItem(Items.IRON_SWORD)
                .withItem(ItemsRegistry.EARTH_ESSENCE.get())
                .withItem(Items.FERMENTED_SPIDER_EYE)
                .withItem(Items.IRON_INGOT));
        LOGGER.info("[配方] 添加 effect_bloodthirsty");

        // Damage Boost
        add(get(EffectDamageBoost.INSTANCE)
                .withItem(Items.BLAZE_POWDER)
                .withItem(Items.DIAMOND));
        LOGGER.info("[配方] 添加 effect_damage_boost");

        // Heavy Strike
        add(get(EffectHeavyStrike.INSTANCE)
                .withItem(Items.BLAZE_POWDER, 2)
                .withItem(ItemsRegistry.EARTH_ESSENCE.get(), 2)
                .withItem(Items.DIAMOND));
        LOGGER.info("[配方] 添加 effect_heavy_strike");

        // Rebound
        add(get(EffectRebound.INSTANCE)
                .withItem(Items.SLIME_BALL, 2)
                .withItem(Items.FEATHER)
                .withItem(ItemsRegistry.AIR_ESSENCE.get()));
        LOGGER.info("[配方] 添加 effect_rebound");

        // Sawblade
        add(get(EffectSawblade.INSTANCE)
                .withItem(Items.IRON_SWORD)
                .withItem(Items.IRON_INGOT, 2)
                .withItem(ItemsRegistry.EARTH_ESSENCE.get()));
        LOGGER.info("[配方] 添加 effect_sawblade");

        // Spell to Power
        add(get(EffectSpellToPower.INSTANCE)
                .withItem(ItemsRegistry.EARTH_ESSENCE.get(), 4)
                .withItem(Items.BLAZE_POWDER, 2)
                .withItem(Items.DIAMOND)
                .withItem(Items.NETHER_STAR));
        LOGGER.info("[配方] 添加 effect_spell_to_power");

        // Reports the size of the whole inherited list at this point, not a local tally of the
        // calls above.
        LOGGER.info("[ArsNoita] 配方添加完成，共 {} 个", recipes.size());
        LOGGER.info("========== [ArsNoita] 配方添加结束 ==========");
    }

    /**
     * Overridden so that every recipe is written under data/ars_noita_addition/recipe/.
     */
    @Override
    public void collectJsons(CachedOutput output) {
        LOGGER.info("========== [ArsNoita] 开始生成配方 JSON ==========");

        for (GlyphRecipe recipe : recipes) {
            // The file name is taken from the path part of the output item's registry key.
            ResourceLocation itemName =
                    BuiltInRegistries.ITEM.getKey(recipe.output.getItem());
            // Here output is the CachedOutput parameter, while this.output is the inherited root
            // path; an item key path of effect_sawblade, for example, resolves to
            // data/ars_noita_addition/recipe/effect_sawblade.json under that root.
            Path path = this.output.resolve("data/ars_noita_addition/recipe/" + itemName.getPath() + ".json");

            LOGGER.info("[JSON] 配方: {} -> 生成路径: {}", itemName, path);

            // getOrThrow throws if encoding fails, which stops generation before saveStable is
            // reached; saveStable writes through the cache that was passed in.
            saveStable(output,
                    GlyphRecipe.CODEC.encodeStart(JsonOps.INSTANCE, recipe)
                            .getOrThrow(),
                    path);
        }

        LOGGER.info("[ArsNoita] 配方 JSON 生成完成");
        LOGGER.info("========== [ArsNoita] 配方 JSON 生成结束 ==========");
    }

    @Override
    public String getName() {
        // Label the data generator uses when it lists this provider.
        return "Ars Noita Glyph Recipes";
    }
}
