/*
 * Declares the mod's common config: one shared Builder is filled by the Common section and then
 * built into COMMON_SPEC, whose values come from the loaded TOML.
 */
package com.velmero.ars_noita_addition;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 模组配置 (ars_noita_addition-common.toml)
 */
public class ArsNoitaConfig {
    private static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();

    public static final Common COMMON = new Common(COMMON_BUILDER);
    /**
     * Must stay after COMMON, since static fields initialise in order and build() only covers
     * values already defined on the builder.
     */
    public static final ModConfigSpec COMMON_SPEC = COMMON_BUILDER.build();

    public static class Common {
        public final ModConfigSpec.BooleanValue enableMultipleStacking;

        Common(ModConfigSpec.Builder builder) {
            builder.push("spell_to_power");
            // 多个法术变力量魔符是否叠加（倍增吸收的伤害）
            enableMultipleStacking = builder
                    .comment("Whether several Spell to Power glyphs in one spell multiply the absorbed damage")
                    .define("enableMultipleStacking", false);
            builder.pop();
        }
    }
}
