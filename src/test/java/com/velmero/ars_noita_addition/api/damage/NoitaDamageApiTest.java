/*
 * Tests the damage API as another mod would use it. stored builds a projectile without casting, so
 * only the noita_damage tag written at creation is seen; the tag comes from a provider glyph's own
 * base damage, the registry's override and its counted flag. Other tests check that
 * NoitaDamageProperty keeps its fields and extras across NBT and adds damage on combine, and that
 * a NoitaDamageEvent listener can change self-damage.
 */
package com.velmero.ars_noita_addition.api.damage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.IDamageEffect;
import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.common.spell.method.MethodProjectile;
import com.velmero.ars_noita_addition.ModHost;
import com.velmero.ars_noita_addition.api.event.NoitaDamageEvent;
import com.velmero.ars_noita_addition.spell.effect.EffectSawblade;

import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

class NoitaDamageApiTest {

    /** A damage glyph as another mod would define it, with its own Noita base damage. */
    static class OtherModGlyph extends AbstractEffect implements IDamageEffect, INoitaDamageProvider {
        static final OtherModGlyph INSTANCE = new OtherModGlyph();

        OtherModGlyph() {
            super(ResourceLocation.fromNamespaceAndPath("other_mod", "effect_other"), "Other");
        }

        @Override
        public int getDefaultManaCost() {
            return 0;
        }

        @Override
        public Set<AbstractAugment> getCompatibleAugments() {
            return Set.of();
        }

        @Override
        public float getNoitaBaseDamage() {
            // This value shows in the stored tag only while no registry entry exists for the
            // glyph.
            return 12;
        }
    }

    /** The noita_damage tag that a new projectile of these glyphs stores. */
    private static CompoundTag stored(AbstractSpellPart... effects) throws Exception {
        Launcher.Arena arena = ModHost.arena();
        Spell spell = new Spell(List.of(MethodProjectile.INSTANCE));
        spell.unsafeList().addAll(List.of(effects));
        // Constructed only, never added to the level or resolved, so nothing but creation has
        // touched the tag.
        EntityProjectileSpell projectile = new EntityProjectileSpell(arena.level(), new SpellResolver(new SpellContext(arena.level(), spell, arena.caster())));
        return projectile.getPersistentData().getCompound("noita_damage");
    }

    @Test
    void registryThenProviderSetTheStoredDamage() throws Exception {
        // With no registry entry the provider's 12 is used.
        assertEquals(12, stored(OtherModGlyph.INSTANCE).getFloat("damage"));
        NoitaDamageRegistry.registerBaseDamage(OtherModGlyph.INSTANCE, 8);
        // The registered 8 now wins over the provider's 12, and Sawblade adds its 20: 8 + 20 = 28.
        assertEquals(8 + 20, stored(OtherModGlyph.INSTANCE, EffectSawblade.INSTANCE).getFloat("damage"));
        NoitaDamageRegistry.setCounted(EffectSawblade.INSTANCE, false);
        try {
            CompoundTag tag = stored(OtherModGlyph.INSTANCE, EffectSawblade.INSTANCE);
            assertEquals(8, tag.getFloat("damage"));
            // Uncounted, Sawblade adds nothing to the damage, and only one of the two glyphs is
            // counted.
            assertEquals(1, tag.getCompound("extra_data").getInt("damage_glyph_count"));
        } finally {
            // Restores the flag even on failure, so other tests see Sawblade counted again.
            NoitaDamageRegistry.setCounted(EffectSawblade.INSTANCE, true);
        }
    }

    @Test
    void propertySurvivesAnNbtRoundTripAndCombineAddsDamage() {
        NoitaDamageProperty property = new NoitaDamageProperty(5, "fire");
        property.addExtra("count", 2);
        property.addExtra("ratio", 1.5f);
        property.addExtra("tag", "x");
        property.addExtra("flag", true);
        // The round trip covers int, float, string and boolean extras.
        NoitaDamageProperty copy = NoitaDamageProperty.deserializeNBT(property.serializeNBT());
        assertEquals(5, copy.getDamage());
        assertEquals("fire", copy.getDamageType());
        assertEquals(2, copy.getExtraData().getInt("count"));
        assertEquals(1.5f, copy.getExtraData().getFloat("ratio"));
        assertEquals("x", copy.getExtraData().getString("tag"));
        assertTrue(copy.getExtraData().getBoolean("flag"));
        // combine adds into the receiver and returns that same object: 5 + 3 = 8.
        assertSame(copy, copy.combine(new NoitaDamageProperty(3, "physical")));
        assertEquals(8, copy.getDamage());
        // Combining with null leaves the damage at 8.
        assertEquals(8, copy.combine(null).getDamage());
    }

    @Test
    void damageEventListenerChangesTheSelfDamage() throws Exception {
        Launcher.Arena arena = ModHost.arena();
        // Filtered to this arena's caster because the listener stays on the global bus for the
        // rest of the run.
        NeoForge.EVENT_BUS.addListener(NoitaDamageEvent.class, event -> {
            if (event.getCaster() == arena.caster()) event.getDamageProperty().setDamage(event.getDamageProperty().getDamage() / 2);
        });
        // 2 × (27.5 / 2) = 27.5, against 2 × 27.5 = 55 without the listener in SpellEffectsTest.
        Launcher.cast(arena, "glyph_projectile effect_sawblade effect_bloodthirsty");
        // both self-damage handlers deal half of the stored 27.5
        assertEquals(100 - 27.5, arena.caster().getHealth(), 1e-4);
    }
}
