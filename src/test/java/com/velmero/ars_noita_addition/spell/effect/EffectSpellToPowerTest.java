/*
 * Tests Spell to Power absorption, with the caster given a 1000-mana pool before each test. The
 * glyph takes the same caster's damaging projectiles, either when its own projectile is created or
 * when a self spell resolves, and adds their stored damage to its own. The tests check that
 * absorbed projectiles vanish without hitting and are taken only once, and that projectiles of
 * other casters or with no damage are left.
 */
package com.velmero.ars_noita_addition.spell.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.velmero.ars_noita_addition.ModHost;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EffectSpellToPowerTest {
    private Launcher.Arena arena;

    @BeforeEach
    void setUp() throws Exception {
        arena = ModHost.arena();
        arena.caster().capabilities.put(CapabilityRegistry.MANA_CAPABILITY, new ManaCap(1000, 1000));
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) arena.level().tick();
    }

    @Test
    void projectileSpellAbsorbsTheCastersProjectilesWhenCreated() {
        List<EntityProjectileSpell> projectiles = ModHost.cast(arena,
                "glyph_projectile effect_sawblade; glyph_projectile effect_sawblade; glyph_projectile effect_spell_to_power effect_sawblade");
        tick(1);
        assertTrue(projectiles.get(0).isAlive());
        tick(1);
        // Absorbed projectiles survive the first tick and are gone after the second, so their
        // removal comes one tick after the absorbing projectile appears.
        assertFalse(projectiles.get(0).isAlive());
        assertFalse(projectiles.get(1).isAlive());
        // Nothing has hit yet: the absorbed projectiles disappear instead of striking.
        assertEquals(100, arena.target().getHealth());
        ModHost.tickUntilNoProjectile(arena);
        // Its own 20 plus 2 × 20 absorbed = 60.
        assertEquals(100 - 60, arena.target().getHealth(), 1e-4);
    }

    @Test
    void otherSpellsAbsorbWhenTheyResolve() {
        List<EntityProjectileSpell> absorbed = ModHost.cast(arena, "glyph_projectile effect_sawblade; glyph_projectile effect_sawblade");
        ModHost.cast(arena, "glyph_self effect_spell_to_power effect_sawblade");
        // The self spell resolves on the caster at once: 20 + 2 × 20 = 60.
        assertEquals(100 - 60, arena.caster().getHealth(), 1e-4);
        tick(2);
        assertFalse(absorbed.get(0).isAlive());
        assertFalse(absorbed.get(1).isAlive());
        assertEquals(100, arena.target().getHealth());
        // what a spell with no other damage glyph absorbed is no bonus for a later spell
        ModHost.cast(arena, "glyph_projectile effect_sawblade; glyph_self effect_spell_to_power");
        tick(2);
        ModHost.cast(arena, "glyph_self effect_spell_to_power effect_sawblade");
        // Only the new spell's own 20 lands: 100 − 60 − 20 = 20 left.
        assertEquals(100 - 60 - 20, arena.caster().getHealth(), 1e-4);
    }

    @Test
    void absorbedProjectilesAreNeitherAbsorbedAgainNorHitBeforeTheirRemoval() {
        ModHost.cast(arena, "glyph_projectile effect_sawblade");
        tick(6);
        ModHost.cast(arena, "glyph_projectile effect_spell_to_power effect_sawblade; glyph_projectile effect_spell_to_power effect_sawblade");
        ModHost.tickUntilNoProjectile(arena);
        // One absorber takes the first projectile (20 + 20) and the other finds it already taken
        // and deals its own 20: 40 + 20 = 60.
        assertEquals(100 - 40 - 20, arena.target().getHealth(), 1e-4);
    }

    @Test
    void severalGlyphsCountOnceWithoutStacking() {
        Launcher.cast(arena, "glyph_projectile effect_sawblade; glyph_projectile effect_spell_to_power effect_spell_to_power effect_sawblade");
        // Two glyphs with stacking off still absorb once: 20 + 20 = 40.
        assertEquals(100 - 40, arena.target().getHealth(), 1e-4);
    }

    @Test
    void projectilesOfAnotherCasterOrWithoutDamageAreLeft() {
        LivingEntity other = new LivingEntity(arena.level(), "other", 100);
        other.setPos(-1.5, 0, 0.5);
        arena.level().addFreshEntity(other);
        // A second caster fires its own Sawblade, which this caster's absorbing spell must leave
        // alone.
        new SpellResolver(new SpellContext(arena.level(), Launcher.parse("glyph_projectile effect_sawblade"), other)).onCast(arena.level());
        // Rebound carries no damage, so it is left too; the returned list holds the other caster's
        // projectile and the Rebound.
        List<EntityProjectileSpell> left = ModHost.cast(arena, "glyph_projectile effect_rebound");
        ModHost.cast(arena, "glyph_projectile effect_spell_to_power effect_sawblade");
        tick(2);
        assertTrue(left.get(0).isAlive());
        assertTrue(left.get(1).isAlive());
        ModHost.tickUntilNoProjectile(arena);
        // The target loses only 20, so nothing was added from the two projectiles that were left.
        assertEquals(100 - 20, arena.target().getHealth(), 1e-4);
    }
}
