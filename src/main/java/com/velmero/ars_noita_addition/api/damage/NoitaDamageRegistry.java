/*
 * Resolves each spell part's Noita base damage and whether it counts, keyed by its registry name
 * as a string. Overrides stored through the register and set methods win over values from
 * INoitaDamageProvider, which win over the defaults of 5.0 and true. Both maps are static and
 * shared, so any later call for the same name replaces the earlier value.
 */
package com.velmero.ars_noita_addition.api.damage;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import java.util.HashMap;
import java.util.Map;

public class NoitaDamageRegistry {
    private static final Map<String, Float> CUSTOM_BASE_DAMAGE = new HashMap<>();
    private static final Map<String, Boolean> CUSTOM_COUNTED = new HashMap<>();

    /**
     * Parts with a null registry name are silently ignored, since they have no key.
     */
    public static void registerBaseDamage(AbstractSpellPart spellPart, float baseDamage) {
        if (spellPart == null || spellPart.getRegistryName() == null)
            return;

        CUSTOM_BASE_DAMAGE.put(spellPart.getRegistryName().toString(), baseDamage);
    }

    public static void setCounted(AbstractSpellPart spellPart, boolean counted) {
        if (spellPart == null || spellPart.getRegistryName() == null)
            return;

        CUSTOM_COUNTED.put(spellPart.getRegistryName().toString(), counted);
    }

    /**
     * For example, a part whose provider returns 8.0 still yields 3.0 if 3.0 was registered for
     * its name.
     */
    public static float getBaseDamage(AbstractSpellPart spellPart) {
        if (spellPart == null || spellPart.getRegistryName() == null)
            return 5.0f;

        String registryName = spellPart.getRegistryName().toString();
        if (CUSTOM_BASE_DAMAGE.containsKey(registryName)) {
            return CUSTOM_BASE_DAMAGE.get(registryName);
        }

        if (spellPart instanceof INoitaDamageProvider provider) {
            return provider.getNoitaBaseDamage();
        }

        return 5.0f;
    }

    /**
     * The lookup order matches getBaseDamage, so an override set to false excludes a part even if
     * its provider returns true.
     */
    public static boolean isCounted(AbstractSpellPart spellPart) {
        if (spellPart == null || spellPart.getRegistryName() == null)
            return true;

        String registryName = spellPart.getRegistryName().toString();
        if (CUSTOM_COUNTED.containsKey(registryName)) {
            return CUSTOM_COUNTED.get(registryName);
        }

        if (spellPart instanceof INoitaDamageProvider provider) {
            return provider.isCountedInNoitaDamage();
        }

        return true;
    }
}
