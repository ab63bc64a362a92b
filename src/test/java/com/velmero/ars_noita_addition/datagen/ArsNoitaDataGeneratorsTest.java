/*
 * Runs the data generators for the loaded mod into a temp directory and reads the JSON back. Both
 * language files must name and describe every glyph and hold exactly 15 keys, each glyph must get
 * a recipe whose output is that glyph, and Heavy Strike's inputs are checked item by item.
 */
package com.velmero.ars_noita_addition.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmero.ars_noita_addition.ModHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArsNoitaDataGeneratorsTest {

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void writesBothLangFilesAndOneRecipePerGlyph(@TempDir Path out) throws Exception {
        Launcher.data(ModHost.load(), out);
        for (String locale : List.of("en_us", "zh_cn")) {
            JsonObject lang = read(out.resolve("assets/ars_noita_addition/lang/" + locale + ".json"));
            for (String glyph : ModHost.GLYPHS) {
                assertTrue(lang.has("ars_noita_addition.glyph_name." + glyph), locale + " " + glyph);
                assertTrue(lang.has("ars_noita_addition.glyph_desc." + glyph), locale + " " + glyph);
            }
            assertTrue(lang.has("ars_noita_addition.augment_desc.effect_sawblade_glyph_extend_time"));
            // 7 glyphs × (name + description) = 14, plus the one augment description for Sawblade
            // with Extend Time = 15.
            assertEquals(15, lang.size());
        }
        for (String glyph : ModHost.GLYPHS) {
            JsonObject recipe = read(out.resolve("data/ars_noita_addition/recipe/" + glyph + ".json"));
            assertEquals("ars_noita_addition:" + glyph, recipe.getAsJsonObject("output").get("id").getAsString());
        }
        JsonArray inputs = read(out.resolve("data/ars_noita_addition/recipe/effect_heavy_strike.json")).getAsJsonArray("inputs");
        List<String> items = new ArrayList<>();
        // Each input is an object with an item id; comparing whole lists also fixes their order
        // and how often each item appears.
        inputs.forEach(input -> items.add(input.getAsJsonObject().get("item").getAsString()));
        assertEquals(List.of("minecraft:blaze_powder", "minecraft:blaze_powder", "ars_nouveau:earth_essence",
                "ars_nouveau:earth_essence", "minecraft:diamond"), items);
    }
}
