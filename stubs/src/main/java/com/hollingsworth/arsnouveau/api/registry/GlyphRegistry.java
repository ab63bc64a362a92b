// Stand-in for Ars Nouveau's GlyphRegistry: keeps the spell parts by id and registers each added
// part's own config (<namespace>/<path>.toml) with the mod that is being loaded.
package com.hollingsworth.arsnouveau.api.registry;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDampen;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentExtendTime;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentPierce;
import com.hollingsworth.arsnouveau.common.spell.method.MethodProjectile;
import com.hollingsworth.arsnouveau.common.spell.method.MethodSelf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class GlyphRegistry {
    private static final Map<ResourceLocation, AbstractSpellPart> SPELLPART_MAP = new LinkedHashMap<>();

    static {
        for (AbstractSpellPart part : List.of(MethodProjectile.INSTANCE, MethodSelf.INSTANCE, AugmentAmplify.INSTANCE, AugmentDampen.INSTANCE, AugmentExtendTime.INSTANCE, AugmentPierce.INSTANCE)) {
            SPELLPART_MAP.put(part.getRegistryName(), part);
        }
    }

    public static Map<ResourceLocation, AbstractSpellPart> getSpellpartMap() { return SPELLPART_MAP; }

    public static AbstractSpellPart registerSpell(AbstractSpellPart part) {
        SPELLPART_MAP.put(part.getRegistryName(), part);
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        part.buildConfig(builder);
        ResourceLocation id = part.getRegistryName();
        ModLoadingContext.get().getActiveContainer().registerConfig(ModConfig.Type.SERVER, builder.build(), id.getNamespace() + "/" + id.getPath() + ".toml");
        return part;
    }
}
