package com.velmero.ars_noita_addition.api.damage;

/**
 * 实现此接口以控制 Noita 伤害计算。
 *
 * <ul>
 *   <li>{@link #getNoitaBaseDamage()} — 提供基础伤害。</li>
 *   <li>{@link #isCountedInNoitaDamage()} — 默认 {@code true}，
 *       可覆写为 {@code false} 以不参与计算。</li>
 * </ul>
 */
public interface INoitaDamageProvider {

    /** Base Noita damage. */
    default float getNoitaBaseDamage() { return 5.0f; }

    /**
     * Whether this part participates in the Noita damage calculation.
     * Return {@code false} to exclude it.
     */
    default boolean isCountedInNoitaDamage() { return true; }
}
