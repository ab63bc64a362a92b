// Stand-in for Ars Nouveau's GlyphRecipe: a glyph item, its input items and its experience cost,
// with a CODEC that encodes it as a recipe file.
package com.hollingsworth.arsnouveau.common.crafting.recipes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class GlyphRecipe {
    /**
     * This codec only encodes, while Ars Nouveau's glyph recipe codec also reads recipe files
     * back.
     */
    public static final Codec<GlyphRecipe> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, GlyphRecipe recipe) {
            List<T> inputs = new ArrayList<>();
            for (Item input : recipe.inputs) {
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(input);
                if (id == null) return DataResult.error(() -> "Unregistered input item in recipe for " + BuiltInRegistries.ITEM.getKey(recipe.output.getItem()));
                inputs.add(ops.createMap(Map.of(ops.createString("item"), ops.createString(id.toString()))));
            }
            Map<T, T> output = new LinkedHashMap<>();
            output.put(ops.createString("count"), ops.createInt(recipe.output.getCount()));
            output.put(ops.createString("id"), ops.createString(BuiltInRegistries.ITEM.getKey(recipe.output.getItem()).toString()));
            Map<T, T> json = new LinkedHashMap<>();
            json.put(ops.createString("type"), ops.createString("ars_nouveau:glyph"));
            json.put(ops.createString("exp"), ops.createInt(recipe.exp));
            json.put(ops.createString("inputs"), ops.createList(inputs.stream()));
            json.put(ops.createString("output"), ops.createMap(output));
            return DataResult.success(ops.createMap(json));
        }
    };

    public final ItemStack output;
    /**
     * Plain items are kept here, while Ars Nouveau's GlyphRecipe holds a list of Ingredients.
     */
    public final List<Item> inputs = new ArrayList<>();
    public final int exp;

    public GlyphRecipe(ItemStack output, int exp) {
        this.output = output;
        this.exp = exp;
    }

    public GlyphRecipe withItem(ItemLike item) { return withItem(item, 1); }

    public GlyphRecipe withItem(ItemLike item, int count) {
        for (int i = 0; i < count; i++) inputs.add(item.asItem());
        return this;
    }
}
