// Stand-in for NeoForge's LanguageProvider: collects translations and writes
// assets/<modid>/lang/<locale>.json; a key added twice is refused.
package net.neoforged.neoforge.common.data;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public abstract class LanguageProvider implements DataProvider {
    private final Map<String, String> data = new TreeMap<>();
    private final PackOutput output;
    private final String modid;
    private final String locale;

    public LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        addTranslations();
        Path file = output.getOutputFolder().resolve("assets/" + modid + "/lang/" + locale + ".json");
        // The file is written even when no translation was added, unlike NeoForge's provider,
        // which writes nothing for an empty map.
        try {
            cache.writeIfNeeded(file, new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(data).getBytes(StandardCharsets.UTF_8));
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    @Override
    public String getName() { return "Languages: " + locale; }

    public void add(String key, String value) {
        if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
    }
}
