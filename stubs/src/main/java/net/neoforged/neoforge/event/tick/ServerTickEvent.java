// Stand-in for NeoForge's ServerTickEvent; Post is posted on NeoForge.EVENT_BUS at the end of each tick.
package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    public static class Post extends ServerTickEvent {
    }
}
