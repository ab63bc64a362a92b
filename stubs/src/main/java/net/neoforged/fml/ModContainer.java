// Stand-in for FML's ModContainer: a mod's id, its event bus (a real net.neoforged bus) and its
// configs, read from <game dir>/config/<file name> when that file exists.
package net.neoforged.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final Path gameDir;
    private final IEventBus eventBus = BusBuilder.builder().build();
    private final Map<String, IConfigSpec> configs = new LinkedHashMap<>();

    public ModContainer(String modId, Path gameDir) {
        this.modId = modId;
        this.gameDir = gameDir;
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        Path file = gameDir.resolve("config").resolve(fileName);
        spec.load(Files.isRegularFile(file) ? file : null);
        configs.put(fileName, spec);
    }

    /** The registered configs by file name. */
    public Map<String, IConfigSpec> getConfigs() { return configs; }
}
