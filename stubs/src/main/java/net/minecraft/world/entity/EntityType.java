// Stand-in for Minecraft's EntityType: names a kind of entity.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    private final String name;

    public EntityType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
