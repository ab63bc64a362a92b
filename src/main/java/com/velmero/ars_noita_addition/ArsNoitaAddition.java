/*
 * Mod entry point that NeoForge builds through the @Mod annotation, handing it a ModContainer. The
 * constructor registers the common config file, hooks setup and data-generation listeners on the
 * mod's own event bus, and adds seven effect glyphs to Ars Nouveau's GlyphRegistry. It also enrols
 * four of those glyphs with DamageEnhanceManager so their bonuses join the damage total.
 * EffectSpellToPower is the one instance that is also subscribed to the game-wide NeoForge bus.
 */
package com.velmero.ars_noita_addition;

import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.velmero.ars_noita_addition.api.damage.DamageEnhanceManager;
import com.velmero.ars_noita_addition.datagen.ArsNoitaDataGenerators;
import com.velmero.ars_noita_addition.spell.effect.EffectAddMana;
import com.velmero.ars_noita_addition.spell.effect.EffectBloodthirsty;
import com.velmero.ars_noita_addition.spell.effect.EffectDamageBoost;
import com.velmero.ars_noita_addition.spell.effect.EffectHeavyStrike;
import com.velmero.ars_noita_addition.spell.effect.EffectRebound;
import com.velmero.ars_noita_addition.spell.effect.EffectSawblade;
import com.velmero.ars_noita_addition.spell.effect.EffectSpellToPower;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ars Noita Addition - Ars Nouveau 魔法模组
 * 实现 Noita 风格的魔法效果
 */
@Mod(ArsNoitaAddition.MODID)
public class ArsNoitaAddition {
    public static final String MODID = "ars_noita_addition";
    public static final Logger LOGGER = LoggerFactory.getLogger(ArsNoitaAddition.class);

    public ArsNoitaAddition(ModContainer modContainer) {
        // The mod bus carries lifecycle and data events; game events go through NeoForge.EVENT_BUS
        // instead, as in the last step of the constructor.
        IEventBus modbus = modContainer.getEventBus();

        // 注册配置
        modContainer.registerConfig(ModConfig.Type.COMMON, ArsNoitaConfig.COMMON_SPEC, "ars_noita_addition-common.toml");

        // 注册生命周期事件
        modbus.addListener(this::commonSetup);
        modbus.addListener(this::clientSetup);
        // gatherData fires during data-generation runs rather than in normal play.
        modbus.addListener(ArsNoitaDataGenerators::gatherData);

        // 注册魔法效果
        registerSpell(EffectSpellToPower.INSTANCE, "EffectSpellToPower");
        registerSpell(EffectAddMana.INSTANCE, "EffectAddMana");
        registerSpell(EffectHeavyStrike.INSTANCE, "EffectHeavyStrike");
        registerSpell(EffectDamageBoost.INSTANCE, "EffectDamageBoost");
        registerSpell(EffectBloodthirsty.INSTANCE, "EffectBloodthirsty");
        registerSpell(EffectRebound.INSTANCE, "EffectRebound");
        registerSpell(EffectSawblade.INSTANCE, "EffectSawblade");

        // 注册伤害强化器
        DamageEnhanceManager.registerEnhancer(EffectHeavyStrike.INSTANCE);
        // The order of these calls does not fix the evaluation order, because the manager re-sorts
        // by getPriority; only enhancers with equal priorities keep this order.
        DamageEnhanceManager.registerEnhancer(EffectDamageBoost.INSTANCE);
        DamageEnhanceManager.registerEnhancer(EffectBloodthirsty.INSTANCE);
        DamageEnhanceManager.registerEnhancer(EffectSpellToPower.INSTANCE);

        // 注册事件处理器
        NeoForge.EVENT_BUS.register(EffectSpellToPower.INSTANCE);
    }

    private void registerSpell(AbstractSpellPart spell, String name) {
        GlyphRegistry.registerSpell(spell);
        // The name argument only labels the log line; the id comes from the spell part itself.
        LOGGER.info("[ArsNoita] Registered spell: {} as {}", name, spell.getRegistryName());
    }

    /**
     * Builds an id in this mod's namespace, so prefix("effect_sawblade") gives
     * ars_noita_addition:effect_sawblade.
     */
    public static ResourceLocation prefix(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
        });
    }

    private void clientSetup(final FMLClientSetupEvent event) {
    }
}
