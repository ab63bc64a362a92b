/*
 * Checks mod loading end to end. The first test checks that loading registers every glyph in
 * ModHost.GLYPHS with its config defaults and its join-event handler. The second checks that a
 * common TOML in the game directory turns on Spell to Power stacking, then reloads from an empty
 * directory so later tests get the default again.
 */
package com.velmero.ars_noita_addition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.capability.ManaCap;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.setup.registry.CapabilityRegistry;
import com.velmero.ars_noita_addition.spell.effect.EffectSawblade;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.Launcher;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArsNoitaAdditionTest {

    @Test
    void loadingRegistersTheGlyphsTheirConfigsAndTheEventHandlers() throws Exception {
        ModHost.load();
        for (String glyph : ModHost.GLYPHS) {
            assertTrue(GlyphRegistry.getSpellpartMap().containsKey(ArsNoitaAddition.prefix(glyph)), glyph);
        }
        // Read straight after load, so these are Sawblade's defaults: 20 damage, and 5 per Amplify
        // (20 + 2 × 5 = 30 in SpellEffectsTest).
        assertEquals(20.0, EffectSawblade.DAMAGE.get());
        assertEquals(5.0, EffectSawblade.AMP_VALUE.get());

        // Spell to Power's join handler, on NeoForge.EVENT_BUS, fills in its absorb count.
        Launcher.Arena arena = Launcher.arena();
        // The projectile is only constructed and never added to the level, so the count appears
        // only because the join event is posted by hand below.
        EntityProjectileSpell projectile = new EntityProjectileSpell(arena.level(), new SpellResolver(new SpellContext(
                arena.level(), Launcher.parse("glyph_projectile effect_spell_to_power effect_sawblade"), arena.caster())));
        assertFalse(projectile.getPersistentData().contains("stp_absorbed_count"));
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(projectile, arena.level()));
        assertTrue(projectile.getPersistentData().contains("stp_absorbed_count"));
    }

    @Test
    void commonConfigFromTheGameDirectoryTurnsOnStacking(@TempDir Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The table and key match the push("spell_to_power") path and the define name in
        // ArsNoitaConfig.
        Files.writeString(gameDir.resolve("config/ars_noita_addition-common.toml"), "[spell_to_power]\nenableMultipleStacking = true\n");
        try {
            ModLoader.load(gameDir);
            assertTrue(ArsNoitaConfig.COMMON.enableMultipleStacking.get());
            Launcher.Arena arena = Launcher.arena();
            arena.caster().capabilities.put(CapabilityRegistry.MANA_CAPABILITY, new ManaCap(1000, 1000));
            // Without stacking the same two spells deal 40
            // (severalGlyphsCountOnceWithoutStacking), so the further 20 here comes only from the
            // config.
            Launcher.cast(arena, "glyph_projectile effect_sawblade; glyph_projectile effect_spell_to_power effect_spell_to_power effect_sawblade");
            // 20 of its own plus the absorbed 20 for each of the two glyphs
            assertEquals(100 - 60, arena.target().getHealth(), 1e-4);
        } finally {
            // Runs even if an assertion fails: loading from a fresh directory with no config
            // restores the defaults, which the last line checks.
            ModLoader.load(Files.createTempDirectory("game"));
        }
        assertFalse(ArsNoitaConfig.COMMON.enableMultipleStacking.get());
    }
}
