/*
 * English (en_us) text for the fifteen getters of ArsNoitaLangProvider, each returning a fixed
 * literal.
 */
package com.velmero.ars_noita_addition.datagen;

import net.minecraft.data.PackOutput;

/**
 * 英文语言文件
 */
public class ArsNoitaLangProviderEN extends ArsNoitaLangProvider {

    public ArsNoitaLangProviderEN(PackOutput output) {
        // The locale code becomes the file name, en_us.json.
        super(output, "en_us");
    }

    @Override
    protected String getAddManaName() { return "Glyph of Add Mana"; }

    @Override
    protected String getAddManaDesc() {
        // The numbers in these descriptions are plain text, not read from the effect code, so a
        // change to an effect's values needs a matching edit here and in the Chinese provider.
        return "Restores +30 mana to the caster when resolved.";
    }

    @Override
    protected String getBloodthirstyName() { return "Glyph of Bloodthirsty"; }

    @Override
    protected String getBloodthirstyDesc() {
        // The \n inside the literal puts a line break into the stored translation.
        return "Provides +7.5 spell power to the current projectile, but the projectile will damage the caster.\nHigh spell power without reducing projectile speed or causing self-damage from bouncing.";
    }

    @Override
    protected String getDamageBoostName() { return "Glyph of Damage Boost"; }

    @Override
    protected String getDamageBoostDesc() {
        return "Provides +2.5 spell power to the current projectile.";
    }

    @Override
    protected String getHeavyStrikeName() { return "Glyph of Heavy Strike"; }

    @Override
    protected String getHeavyStrikeDesc() {
        return "Provides +10 spell power to the projectile, but reduces projectile speed by 30%.";
    }

    @Override
    protected String getReboundName() { return "Glyph of Rebound"; }

    @Override
    protected String getReboundDesc() {
        return " +3 projectile bounces.";
    }

    @Override
    protected String getSawbladeName() { return "Glyph of Sawblade"; }

    @Override
    protected String getSawbladeDesc() {
        // The \n\n leaves an empty line before the closing remark.
        return "Deals 20 base damage, but the projectile will damage the caster. This projectile has one built-in bounce, and the bounce direction is fixed toward the casting position.\n\nWithout this glyph, I wouldn't even call this Noita.";
    }

    @Override
    protected String getSawbladeExtendTimeDesc() {
        // Value for the augment_desc key of the sawblade extend-time augment.
        return "Extends the duration of the sawblade projectile.";
    }

    @Override
    protected String getSpellToPowerName() { return "Glyph of Spell to Power"; }

    @Override
    protected String getSpellToPowerDesc() {
        // Refers to a setting in the common config, so this wording must stay in step with that
        // option.
        return "Absorbs damage from other projectiles to apply an equal amount of spell power to the current projectile.\nMultiple conversion of the same projectile's damage can be toggled in the config.";
    }
}
