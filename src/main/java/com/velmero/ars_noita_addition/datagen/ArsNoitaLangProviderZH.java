/*
 * Simplified Chinese (zh_cn) text for the same fifteen getters, returning fixed literals whose
 * numbers match the English provider: 30 mana, 7.5, 2.5 and 10 power, a 30% slowdown, 3 bounces
 * and 20 base damage.
 */
package com.velmero.ars_noita_addition.datagen;

import net.minecraft.data.PackOutput;

/**
 * 中文语言文件
 */
public class ArsNoitaLangProviderZH extends ArsNoitaLangProvider {

    public ArsNoitaLangProviderZH(PackOutput output) {
        // The locale code selects zh_cn.json as the output file.
        super(output, "zh_cn");
    }

    @Override
    protected String getAddManaName() { return "额外法力"; }

    @Override
    protected String getAddManaDesc() {
        return "生效后为施法者恢复 +30 点魔力。";
    }

    @Override
    protected String getBloodthirstyName() { return "嗜血"; }

    @Override
    protected String getBloodthirstyDesc() {
        // As in the English text, line breaks are embedded as \n in the literal.
        return "为当前魔弹提供 7.5 法强加成，但魔弹会伤害施法者自身。\n高法强，并且不削减魔弹速度，也没有弹跳会导致自伤。";
    }

    @Override
    protected String getDamageBoostName() { return "伤害增强"; }

    @Override
    protected String getDamageBoostDesc() {
        return "为当前魔弹提供 2.5 法强加成。";
    }

    @Override
    protected String getHeavyStrikeName() { return "沉重一击"; }

    @Override
    protected String getHeavyStrikeDesc() {
        return "为魔弹提供 +10 法强加成，但是射弹速度降低 30%。";
    }

    @Override
    protected String getReboundName() { return "弹跳"; }

    @Override
    protected String getReboundDesc() {
        return " +3 次魔弹弹跳次数。";
    }

    @Override
    protected String getSawbladeName() { return "锯片"; }

    @Override
    protected String getSawbladeDesc() {
        // Ends with an extra remark after a blank line, mirroring the English description.
        return "造成 20 点基础伤害，但魔弹会伤害施法者自身。这种魔弹自带一次弹跳，并且弹跳方向固定朝向施法位置。\n\n没这个魔符我都不好意思说这是noita。";
    }

    @Override
    protected String getSawbladeExtendTimeDesc() {
        return "延长锯片射弹的持续时间。";
    }

    @Override
    protected String getSpellToPowerName() { return "法术变力量"; }

    @Override
    protected String getSpellToPowerDesc() {
        // Mentions the same config toggle that the English text describes.
        return "吸收其他魔弹的伤害来为当前魔弹施加等量魔弹法强\n配置中可开关多次转化同一魔弹的伤害";
    }
}
