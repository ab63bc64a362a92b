// Stand-in for Ars Nouveau's AbstractEffect: resolving hands an entity hit to onResolveEntity and a block hit to onResolveBlock.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class AbstractEffect extends AbstractSpellPart {
    protected AbstractEffect(ResourceLocation registryName, String name) { super(registryName, name); }

    public void onResolve(HitResult rayTraceResult, Level world, LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver) {
        if (rayTraceResult instanceof EntityHitResult entityHit) {
            onResolveEntity(entityHit, world, shooter, spellStats, spellContext, resolver);
        } else if (rayTraceResult instanceof BlockHitResult blockHit) {
            onResolveBlock(blockHit, world, shooter, spellStats, spellContext, resolver);
        }
    }

    public void onResolveEntity(EntityHitResult rayTraceResult, Level world, LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver) {
    }

    public void onResolveBlock(BlockHitResult rayTraceResult, Level world, LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver) {
    }
}
