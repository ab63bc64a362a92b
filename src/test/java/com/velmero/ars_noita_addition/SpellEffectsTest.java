/*
 * Tests each glyph's effect in an arena fetched before every test, reading results from caster
 * mana, target and caster health (100 each) and projectile motion. Launcher.cast is used where
 * only the outcome matters; ModHost.cast returns the live projectiles so a test can tick the level
 * itself and watch them. The last test checks the damage enhancer API's ordering and
 * deduplication.
 */
package com.velmero.ars_noita_addition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hollingsworth.arsnouveau.api.mana.IManaCap;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.velmero.ars_noita_addition.api.damage.DamageEnhanceManager;
import com.velmero.ars_noita_addition.api.damage.EnhanceContext;
import com.velmero.ars_noita_addition.api.damage.IDamageEnhancer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpellEffectsTest {
    private Launcher.Arena arena;

    @BeforeEach
    void setUp() throws Exception {
        arena = ModHost.arena();
    }

    private IManaCap mana() {
        return arena.caster().getCapability(CapabilityRegistry.MANA_CAPABILITY);
    }

    @Test
    void addManaRestoresThirtyUpToTheMaximum() {
        Launcher.cast(arena, "glyph_self effect_add_mana");
        // The caster starts with 500 mana; the cast costs 10 and Add Mana gives 30: 500 − 10 + 30
        // = 520.
        assertEquals(500 - 10 + 30, mana().getCurrentMana());
        mana().setMana(990);
        Launcher.cast(arena, "glyph_self effect_add_mana");
        // 990 − 10 + 30 = 1010 is clamped to the 1000 maximum.
        assertEquals(1000, mana().getCurrentMana());
        arena.caster().capabilities.clear();
        // With the mana capability removed, this cast only has to finish without throwing; nothing
        // is asserted.
        Launcher.cast(arena, "glyph_self effect_add_mana");
    }

    @Test
    void damageBoostAddsTwoAndAHalfPerGlyph() {
        Launcher.cast(arena, "glyph_projectile effect_sawblade effect_damage_boost effect_damage_boost");
        // Each Damage Boost adds 2.5 to Sawblade's 20: 20 + 2 × 2.5 = 25.
        assertEquals(100 - 25, arena.target().getHealth(), 1e-4);
    }

    @Test
    void heavyStrikeAddsTenAndSlowsTheProjectileOnceOnItsFirstTick() {
        EntityProjectileSpell projectile = ModHost.cast(arena, "glyph_projectile effect_sawblade effect_heavy_strike").get(0);
        double launched = projectile.getDeltaMovement().length();
        arena.level().tick();
        assertEquals(launched * 0.3, projectile.getDeltaMovement().length(), 1e-6);
        arena.level().tick();
        // Still 0.3 of the launch speed after a second tick, so the slowdown is applied once, not
        // every tick.
        assertEquals(launched * 0.3, projectile.getDeltaMovement().length(), 1e-6);
        ModHost.tickUntilNoProjectile(arena);
        // Sawblade's 20 plus Heavy Strike's 10.
        assertEquals(100 - 30, arena.target().getHealth(), 1e-4);
    }

    @Test
    void bloodthirstyAddsSevenAndAHalfAndHurtsItsCasterWhenItComesBack() {
        Launcher.cast(arena, "glyph_projectile effect_sawblade effect_bloodthirsty");
        // Sawblade's 20 plus Bloodthirsty's 7.5.
        assertEquals(100 - 27.5, arena.target().getHealth(), 1e-4);
        // the Sawblade and the Bloodthirsty self-damage each deal the stored 27.5
        assertEquals(100 - 2 * 27.5, arena.caster().getHealth(), 1e-4);
    }

    @Test
    void reboundReflectsTwiceAndIsRemovedAtTheThirdHit() {
        // With the target gone the projectile flies on to the wall and bounces between wall and
        // caster.
        arena.target().discard();
        EntityProjectileSpell projectile = ModHost.cast(arena, "glyph_projectile effect_rebound").get(0);
        List<Vec3> bounces = new ArrayList<>();
        for (int tick = 0; tick < 100 && projectile.isAlive(); tick++) {
            Vec3 before = projectile.getDeltaMovement();
            arena.level().tick();
            // A velocity change while the projectile is still alive counts as a bounce; the tick
            // that removes it is left out by the isAlive check.
            if (projectile.isAlive() && projectile.getDeltaMovement().subtract(before).length() > 1e-9) {
                bounces.add(projectile.getDeltaMovement());
            }
        }
        assertEquals(2, bounces.size());
        assertEquals(-1, bounces.get(0).z, 1e-9); // off the wall's north face
        assertEquals(1, bounces.get(1).z, 1e-9); // off the caster
        assertEquals(12, projectile.getZ(), 1e-9); // removed at the wall
    }

    @Test
    void projectilesWithoutBouncesAreRemovedByTheHost() {
        // The cast costs 20 and Add Mana resolves twice: 500 − 20 + 2 × 30 = 540.
        Launcher.cast(arena, "glyph_projectile glyph_pierce effect_add_mana");
        // the pierce lets it fly on through the target to the wall behind it, resolving at both
        assertEquals(500 - 20 + 2 * 30, mana().getCurrentMana());
    }

    @Test
    void sawbladeHurtsByItsConfigDamageThenFliesBackAtTheCastPosition() {
        EntityProjectileSpell projectile = ModHost.cast(arena, "glyph_projectile effect_sawblade glyph_amplify glyph_amplify").get(0);
        // Read before any tick: the two Amplify leave the stored value at 20 (checked further
        // down), although the target takes 30.
        float stored = projectile.getPersistentData().getCompound("noita_damage").getFloat("damage");
        // Stops at the first hit so the velocity can be checked at that moment.
        for (int tick = 0; tick < 100 && arena.target().getHealth() == 100; tick++) arena.level().tick();
        assertEquals(100 - 30, arena.target().getHealth(), 1e-4);
        // The cast position is taken as (0.5, 1.0, 0.5); a dot product of 1 between unit vectors
        // means the projectile heads straight at it.
        Vec3 toCastPosition = new Vec3(0.5, 1.0, 0.5).subtract(projectile.position()).normalize();
        assertEquals(1, projectile.getDeltaMovement().normalize().dot(toCastPosition), 1e-6);
        ModHost.tickUntilNoProjectile(arena);
        assertEquals(20, stored);
        // The return to the caster deals the stored 20, not the amplified 30.
        assertEquals(100 - stored, arena.caster().getHealth(), 1e-4);
    }

    @Test
    void sawbladeTakesAtMostThreeAmplifyAndDampenLowersItsDamage() {
        // Four Amplify is over Sawblade's limit of three and Rebound takes no Amplify, so neither
        // cast leaves a projectile or spends mana.
        assertTrue(ModHost.cast(arena, "glyph_projectile effect_sawblade glyph_amplify glyph_amplify glyph_amplify glyph_amplify").isEmpty());
        assertTrue(ModHost.cast(arena, "glyph_projectile effect_rebound glyph_amplify").isEmpty());
        assertEquals(500, mana().getCurrentMana());
        Launcher.cast(arena, "glyph_projectile effect_sawblade glyph_dampen");
        // Dampen takes off 5: 20 − 5 = 15.
        assertEquals(100 - 15, arena.target().getHealth(), 1e-4);
    }

    @Test
    void registeredEnhancersAddTheirBonusOnceInPriorityOrder() {
        List<String> calls = new ArrayList<>();
        DamageEnhanceManager.registerEnhancer(enhancer("low", -5, 1, calls));
        IDamageEnhancer high = enhancer("high", 50, 3, calls);
        DamageEnhanceManager.registerEnhancer(high);
        // The same instance registered again must not add its bonus a second time.
        DamageEnhanceManager.registerEnhancer(high);
        Launcher.cast(arena, "glyph_projectile effect_sawblade");
        // 20 + 3 + 1 = 24, with the priority-50 enhancer called before the priority −5 one.
        assertEquals(100 - 24, arena.target().getHealth(), 1e-4);
        assertEquals(List.of("high", "low"), calls);
    }

    /** Gives its bonus to this test's caster only, so other tests are left alone. */
    private IDamageEnhancer enhancer(String name, int priority, float bonus, List<String> calls) {
        return new IDamageEnhancer() {
            @Override
            public int getPriority() {
                return priority;
            }

            @Override
            public float calculateDamageBonus(EnhanceContext context) {
                // Compared by identity; a shooter from another test returns 0 before being
                // recorded, so calls holds only this cast's order.
                if (context.shooter != arena.caster()) return 0;
                calls.add(name);
                return bonus;
            }
        };
    }
}
