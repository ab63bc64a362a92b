/*
 * Base language provider whose addTranslations turns fifteen abstract text getters into fifteen
 * translation keys. These are one name and one description for each of seven glyphs, plus one
 * augment description, and each subclass supplies the strings for its own locale. Adding a glyph
 * means adding its keys here and getters that every locale subclass must then implement.
 */
package com.velmero.ars_noita_addition.datagen;

import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.LanguageProvider;

/**
 * 语言文件基础类
 */
public abstract class ArsNoitaLangProvider extends LanguageProvider {

    public ArsNoitaLangProvider(PackOutput output, String locale) {
        // The mod id and locale decide the output file,
        // assets/ars_noita_addition/lang/<locale>.json.
        super(output, "ars_noita_addition", locale);
    }

    @Override
    protected void addTranslations() {
        // Same text as ArsNoitaAddition.MODID; keys follow <modid>.glyph_name.<id> and
        // <modid>.glyph_desc.<id>.
        String modid = "ars_noita_addition";

        add(modid + ".glyph_name.effect_add_mana", getAddManaName());
        add(modid + ".glyph_desc.effect_add_mana", getAddManaDesc());

        add(modid + ".glyph_name.effect_bloodthirsty", getBloodthirstyName());
        add(modid + ".glyph_desc.effect_bloodthirsty", getBloodthirstyDesc());

        add(modid + ".glyph_name.effect_damage_boost", getDamageBoostName());
        add(modid + ".glyph_desc.effect_damage_boost", getDamageBoostDesc());

        add(modid + ".glyph_name.effect_heavy_strike", getHeavyStrikeName());
        add(modid + ".glyph_desc.effect_heavy_strike", getHeavyStrikeDesc());

        add(modid + ".glyph_name.effect_rebound", getReboundName());
        add(modid + ".glyph_desc.effect_rebound", getReboundDesc());

        add(modid + ".glyph_name.effect_sawblade", getSawbladeName());
        add(modid + ".glyph_desc.effect_sawblade", getSawbladeDesc());

        // 增强描述
        add(modid + ".augment_desc.effect_sawblade_glyph_extend_time", getSawbladeExtendTimeDesc());

        add(modid + ".glyph_name.effect_spell_to_power", getSpellToPowerName());
        add(modid + ".glyph_desc.effect_spell_to_power", getSpellToPowerDesc());
    }

    // 抽象方法，由子类实现具体语言文本
    protected abstract String getAddManaName();
    protected abstract String getAddManaDesc();
    protected abstract String getBloodthirstyName();
    protected abstract String getBloodthirstyDesc();
    protected abstract String getDamageBoostName();
    protected abstract String getDamageBoostDesc();
    protected abstract String getHeavyStrikeName();
    protected abstract String getHeavyStrikeDesc();
    protected abstract String getReboundName();
    protected abstract String getReboundDesc();
    protected abstract String getSawbladeName();
    protected abstract String getSawbladeDesc();
    protected abstract String getSawbladeExtendTimeDesc();
    protected abstract String getSpellToPowerName();
    protected abstract String getSpellToPowerDesc();
}
