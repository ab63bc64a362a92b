/*
 * Hooks the mod's data providers into a GatherDataEvent: a glyph recipe provider for server data,
 * and English and Chinese language providers for client data, each run only when the event
 * includes that side.
 */
package com.velmero.ars_noita_addition.datagen;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * 数据生成入口：魔符配方（服务端数据）与语言文件（客户端数据）
 */
public class ArsNoitaDataGenerators {

    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();

        generator.addProvider(event.includeServer(), new ArsNoitaGlyphRecipeProvider(generator));
        generator.addProvider(event.includeClient(), new ArsNoitaLangProviderEN(output));
        generator.addProvider(event.includeClient(), new ArsNoitaLangProviderZH(output));
    }
}
