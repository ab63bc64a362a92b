// Stand-in for Ars Nouveau's GlyphRecipeProvider: collects glyph recipes and writes them as JSON.
package com.hollingsworth.arsnouveau.common.datagen;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.common.crafting.recipes.GlyphRecipe;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GlyphRecipeProvider implements DataProvider {
    protected final Path output;
    protected List<GlyphRecipe> recipes = new ArrayList<>();

    public GlyphRecipeProvider(DataGenerator generatorIn) {
        this.output = generatorIn.getPackOutput().getOutputFolder();
    }

    public void collectJsons(CachedOutput pOutput) {
        for (GlyphRecipe recipe : recipes) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(recipe.output.getItem());
            Path path = output.resolve("data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json");
            saveStable(pOutput, GlyphRecipe.CODEC.encodeStart(JsonOps.INSTANCE, recipe).getOrThrow(), path);
        }
    }

    @Override
    public CompletableFuture<?> run(CachedOutput pOutput) {
        collectJsons(pOutput);
        return CompletableFuture.completedFuture(null);
    }

    public void add(GlyphRecipe recipe) { recipes.add(recipe); }

    /** A recipe for the part's glyph item; its experience cost grows with the part's tier. */
    public GlyphRecipe get(AbstractSpellPart spell) {
        return new GlyphRecipe(new ItemStack(spell.getGlyph()), 25 * (spell.defaultTier().ordinal() + 1));
    }

    protected static void saveStable(CachedOutput pOutput, JsonElement json, Path path) {
        try {
            // This writes at once, pretty-printed in insertion order, while Minecraft's
            // DataProvider.saveStable sorts the keys and returns a future for the write.
            pOutput.writeIfNeeded(path, new GsonBuilder().setPrettyPrinting().create().toJson(json).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String getName() { return "Glyph Recipes"; }
}
