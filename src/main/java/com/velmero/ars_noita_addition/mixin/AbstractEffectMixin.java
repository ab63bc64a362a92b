/*
 * Raises a spell's damage modifier just before any damage effect resolves. The handler runs at the
 * start of every AbstractEffect's onResolve and acts only when that effect is an IDamageEffect. It
 * scans the whole spell recipe for EffectSpellToPower parts and for other damage parts, and it
 * stops unless at least one non-STP damage part is present. It then passes an EnhanceContext with
 * that count and the current modifier to DamageEnhanceManager, and adds the returned bonus through
 * a setter found once by reflection and kept in static fields.
 */
package com.velmero.ars_noita_addition.mixin;

import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.IDamageEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.velmero.ars_noita_addition.api.damage.DamageEnhanceManager;
import com.velmero.ars_noita_addition.api.damage.EnhanceContext;
import com.velmero.ars_noita_addition.spell.effect.EffectSpellToPower;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractEffect.class)
public class AbstractEffectMixin {

    /**
     * Handle to SpellStats.setDamageModifier(double); it stays null if the lookup failed, and the
     * bonus is then never applied.
     */
    @Unique
    private static Method SET_DAMAGE_MODIFIER_METHOD;

    /**
     * Set after the first attempt whether or not it succeeded, so a failed lookup is never
     * retried.
     */
    @Unique
    private static boolean REFLECTION_INITIALIZED = false;

    @Unique
    private static void initReflection() {
        if (REFLECTION_INITIALIZED) return;

        // Try to find setDamageModifier
        try {
            // getDeclaredMethod sees only methods declared on SpellStats itself, not inherited
            // ones, and setAccessible allows the call even when the method is not public.
            SET_DAMAGE_MODIFIER_METHOD = SpellStats.class.getDeclaredMethod("setDamageModifier", double.class);
            SET_DAMAGE_MODIFIER_METHOD.setAccessible(true);
            System.out.println("[ArsNoita] setDamageModifier method found!");
        } catch (NoSuchMethodException e) {
            System.out.println("[ArsNoita] ERROR: setDamageModifier method NOT FOUND in SpellStats!");
            e.printStackTrace();
        }

        REFLECTION_INITIALIZED = true;
    }

    /**
     * Running at HEAD means the effect's own onResolve body, which follows, sees the raised
     * modifier in spellStats.
     */
    @Inject(method = "onResolve", at = @At(value = "HEAD"), remap = false)
    private void onResolve(HitResult hitResult, Level level, LivingEntity shooter, SpellStats spellStats, SpellContext spellContext, SpellResolver resolver, CallbackInfo ci) {
        System.out.println("[ArsNoita] AbstractEffectMixin.onResolve triggered!");

        // Casting through Object allows the instanceof test on the effect that this mixin runs
        // inside.
        final Object self = this;

        // 只对 IDamageEffect 触发
        if (!(self instanceof IDamageEffect)) {
            System.out.println("[ArsNoita] Not an IDamageEffect, skipping.");
            return;
        }

        if (spellStats == null || resolver == null) return;

        // 获取整个咒文的词条列表
        List<AbstractSpellPart> recipe = resolver.spellContext.getSpell().unsafeList();
        if (recipe == null) return;

        // 统计 STP 数量
        int stpCount = 0;
        for (AbstractSpellPart part : recipe) {
            if (part instanceof EffectSpellToPower) {
                stpCount++;
            }
        }

        // 检查是否有其他 IDamageEffect
        boolean hasOtherDamage = false;
        for (AbstractSpellPart part : recipe) {
            if (part instanceof IDamageEffect && !(part instanceof EffectSpellToPower)) {
                hasOtherDamage = true;
                break;
            }
        }

        // 逻辑判定
        // 1. 没有任何伤害词条：跳过
        if (stpCount == 0 && !hasOtherDamage) {
            System.out.println("[ArsNoita] No damage effects at all, skipping bonus.");
            return;
        }

        // 2. 只有 STP，没有其他伤害类型：跳过
        if (stpCount > 0 && !hasOtherDamage) {
            System.out.println("[ArsNoita] Only STP, no other damage, skipping bonus.");
            return;
        }

        // 3. 判定通过，开始计算
        // 计算非 STP 伤害词条数量
        int damageGlyphCount = 0;
        // For example, two STP parts plus one other damage effect give stpCount 2 and
        // damageGlyphCount 1.
        for (AbstractSpellPart part : recipe) {
            if (part instanceof IDamageEffect && !(part instanceof EffectSpellToPower)) {
                damageGlyphCount++;
            }
        }

        // 构造上下文
        EnhanceContext context = new EnhanceContext(
                hitResult, level, shooter, spellStats, spellContext,
                resolver, damageGlyphCount, (float) spellStats.getDamageModifier()
        );

        // 从管理器获取总加成
        float totalBonus = DamageEnhanceManager.calculateTotalBonus(context);
        System.out.println("[ArsNoita] Total damage bonus calculated: " + totalBonus);

        // 应用加成
        if (totalBonus != 0) {
            // The bonus is added to the current value, so a modifier of 2.0 and a bonus of 1.5
            // become 3.5, and a negative bonus lowers it.
            double current = spellStats.getDamageModifier();
            initReflection();
            if (SET_DAMAGE_MODIFIER_METHOD != null) {
                try {
                    SET_DAMAGE_MODIFIER_METHOD.invoke(spellStats, current + totalBonus);
                    System.out.println("[ArsNoita] Damage modifier updated: " + current + " -> " + (current + totalBonus));
                } catch (Exception e) {
                    System.out.println("[ArsNoita] ERROR: Failed to invoke setDamageModifier!");
                    e.printStackTrace();
                }
            }
        }
    }
}
