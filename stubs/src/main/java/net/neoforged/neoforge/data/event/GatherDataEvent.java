// Stand-in for NeoForge's GatherDataEvent, posted on the mod bus when data generation runs.
package net.neoforged.neoforge.data.event;

import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.Event;

/**
 * Carries only the generator and two flags, whereas NeoForge's event also gives a lookup provider.
 */
public class GatherDataEvent extends Event {
    private final DataGenerator generator;
    private final boolean includeServer;
    private final boolean includeClient;

    public GatherDataEvent(DataGenerator generator, boolean includeServer, boolean includeClient) {
        this.generator = generator;
        this.includeServer = includeServer;
        this.includeClient = includeClient;
    }

    public DataGenerator getGenerator() { return generator; }

    public boolean includeServer() { return includeServer; }

    public boolean includeClient() { return includeClient; }
}
