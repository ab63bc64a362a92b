// Stand-in for NeoForge's EntityCapability: the key of a capability that entities may carry.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;

public final class EntityCapability<T, C> {
    private final ResourceLocation name;

    private EntityCapability(ResourceLocation name) { this.name = name; }

    public static <T> EntityCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return new EntityCapability<>(name);
    }

    @Override public String toString() { return name.toString(); }
}
