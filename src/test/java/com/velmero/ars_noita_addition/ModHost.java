/*
 * Loads the mod into a temp game directory once, lazily and under a lock, and hands out the
 * launcher's arena. cast resolves each ;-separated spell by the arena's caster; projectiles lists
 * live spell projectiles, which tickUntilNoProjectile ticks away.
 */
package com.velmero.ars_noita_addition;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import java.nio.file.Files;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.fml.loading.ModLoader;

/**
 * Loads the mod once per test run, as the launcher does, and casts spells in its world.
 */
public final class ModHost {
    /**
     * Glyph ids without namespace that the tests expect the mod to register, translate and give a
     * recipe.
     */
    public static final List<String> GLYPHS = List.of("effect_add_mana", "effect_bloodthirsty", "effect_damage_boost",
            "effect_heavy_strike", "effect_rebound", "effect_sawblade", "effect_spell_to_power");

    private static ModContainer container;

    public static synchronized ModContainer load() throws Exception {
        // The temp directory holds no config, so every value starts at its default.
        if (container == null) container = ModLoader.load(Files.createTempDirectory("game"));
        return container;
    }

    public static Launcher.Arena arena() throws Exception {
        load();
        return Launcher.arena();
    }

    /** Casts the spells (separated by ;) by the arena's caster, without ticking; returns the live projectiles. */
    public static List<EntityProjectileSpell> cast(Launcher.Arena arena, String spells) {
        for (String text : spells.split(";")) {
            new SpellResolver(new SpellContext(arena.level(), Launcher.parse(text), arena.caster())).onCast(arena.level());
        }
        return projectiles(arena);
    }

    public static List<EntityProjectileSpell> projectiles(Launcher.Arena arena) {
        return arena.level().getAllEntities().stream()
                .filter(e -> e instanceof EntityProjectileSpell && e.isAlive())
                .map(EntityProjectileSpell.class::cast).toList();
    }

    public static void tickUntilNoProjectile(Launcher.Arena arena) {
        // Capped at 1000 ticks so a projectile that never goes away cannot hang the test; with no
        // projectile it returns at once.
        for (int tick = 0; tick < 1000 && !projectiles(arena).isEmpty(); tick++) arena.level().tick();
    }
}
