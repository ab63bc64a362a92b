/*
 * Static registry of damage enhancers that adds up every registered bonus for one hit context.
 */
package com.velmero.ars_noita_addition.api.damage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DamageEnhanceManager {

    private static final List<IDamageEnhancer> ENHANCERS = new ArrayList<>();

    public static void registerEnhancer(IDamageEnhancer enhancer) {
        if (!ENHANCERS.contains(enhancer)) {
            ENHANCERS.add(enhancer);
            // The list is re-sorted after each new entry, highest priority first; the stable sort
            // keeps registration order among ties.
            ENHANCERS.sort(Comparator.<IDamageEnhancer>comparingInt(IDamageEnhancer::getPriority).reversed());
        }
    }

    /**
     * With nothing registered, the result is 0.
     */
    public static float calculateTotalBonus(EnhanceContext context) {
        float totalBonus = 0f;
        for (IDamageEnhancer enhancer : ENHANCERS) {
            totalBonus += enhancer.calculateDamageBonus(context);
        }
        return totalBonus;
    }
}
