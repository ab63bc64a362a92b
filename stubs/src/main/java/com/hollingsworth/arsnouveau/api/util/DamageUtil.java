// Stand-in for Ars Nouveau's DamageUtil: builds damage sources.
package com.hollingsworth.arsnouveau.api.util;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class DamageUtil {
    public static DamageSource source(Level level, ResourceKey<DamageType> type, Entity entity) {
        // The level is ignored here, while Ars Nouveau looks the damage type up in the level's
        // registries.
        return new DamageSource(type, entity);
    }
}
