// Stand-in for Ars Nouveau's EntityProjectileSpell: flies by its motion, hits living entities and
// solid blocks, resolves its spell on a hit (not on its own caster) and is then removed, unless a
// Pierce of its spell lets it fly on.
package com.hollingsworth.arsnouveau.common.entity;

import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentPierce;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class EntityProjectileSpell extends Entity {
    private static final EntityType<EntityProjectileSpell> SPELL_PROJ = new EntityType<>("projectile");
    private static final int MAX_AGE = 200;

    public SpellResolver spellResolver;
    private int age;
    private int pierceLeft;

    public EntityProjectileSpell(EntityType<? extends EntityProjectileSpell> type, Level world, SpellResolver resolver) {
        super(type, world, 0.25, 0.25);
        this.spellResolver = resolver;
        this.pierceLeft = (int) resolver.spellContext.getSpell().unsafeList().stream().filter(part -> part instanceof AugmentPierce).count();
    }

    public EntityProjectileSpell(Level world, SpellResolver resolver) {
        this(SPELL_PROJ, world, resolver);
        LivingEntity caster = resolver.spellContext.getUnwrappedCaster();
        setPos(caster.getX(), caster.getEyeY(), caster.getZ());
    }

    public SpellResolver resolver() { return spellResolver; }

    @Override
    public void tick() {
        if (++age > MAX_AGE) {
            discard();
            return;
        }
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = ((ServerLevel) level()).clip(this, from, to);
        Vec3 end = hit == null ? to : hit.getLocation();
        setPos(end.x, end.y, end.z);
        if (hit != null) {
            // Hits and bounces are logged to standard output only in this stub; Ars Nouveau's
            // projectile prints nothing.
            System.out.println("[world] " + this + " hit " + hit);
            onHit(hit);
            if (isAlive()) System.out.println("[world] " + this + " bounced, motion now " + getDeltaMovement());
        }
    }

    protected void onHit(HitResult result) {
        boolean hitCaster = result instanceof EntityHitResult entityHit && entityHit.getEntity() == spellResolver.spellContext.getUnwrappedCaster();
        if (!hitCaster) spellResolver.onResolveEffect(level(), result);
        attemptRemoval();
    }

    public void attemptRemoval() {
        if (--pierceLeft < 0) discard();
    }
}
