/*
 * Extends Ars Nouveau's spell projectile with Noita-style damage, slowdown, self damage and
 * bouncing, keeping its state in the entity's NeoForge persistent data. When either constructor
 * returns on the server, the recipe is scanned once to store a combined damage property, sawblade
 * caster data and a bounce budget, and Spell to Power may absorb the projectile. On the first
 * server tick with a resolver, heavy strikes scale the motion once. On hit, the hit result is
 * recorded and the caster is hurt if the projectile strikes its own caster. When removal is
 * attempted, the bounce budget is spent: sawblades steer back toward the caster, others reflect
 * off the struck face or entity, and the projectile is discarded once the budget is used up.
 */
package com.velmero.ars_noita_addition.mixin;

import com.hollingsworth.arsnouveau.api.perk.PerkAttributes;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.IDamageEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.util.DamageUtil;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.setup.registry.DamageTypesRegistry;
import com.velmero.ars_noita_addition.api.damage.NoitaDamageProperty;
import com.velmero.ars_noita_addition.api.damage.NoitaDamageRegistry;
import com.velmero.ars_noita_addition.api.event.NoitaDamageEvent;
import com.velmero.ars_noita_addition.spell.effect.EffectBloodthirsty;
import com.velmero.ars_noita_addition.spell.effect.EffectDamageBoost;
import com.velmero.ars_noita_addition.spell.effect.EffectHeavyStrike;
import com.velmero.ars_noita_addition.spell.effect.EffectRebound;
import com.velmero.ars_noita_addition.spell.effect.EffectSawblade;
import com.velmero.ars_noita_addition.spell.effect.EffectSpellToPower;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * EntityProjectileSpell混入类
 * 为投射物实体添加自定义行为，包括反弹逻辑和伤害效果处理
 */
@Mixin(value = EntityProjectileSpell.class, remap = false)
public class EntityProjectileSpellMixin {
    /**
     * Keys in the entity's persistent data, which NeoForge saves with the entity, so counts and
     * flags survive a reload while the lastHitResult field does not.
     */
    @Unique private static final String BOUNCE_COUNT_KEY = "ars_noita_bounce_count";
    @Unique private static final String BOUNCE_USED_KEY = "ars_noita_bounce_used";
    @Unique private static final String BOUNCE_INITIALIZED_KEY = "ars_noita_bounce_initialized";
    @Unique private static final String SHOULD_REMOVE_KEY = "ars_noita_should_remove";
    @Unique private static final String MALICIOUS_BOUNCE_KEY = "ars_noita_malicious_bounce";
    /**
     * Used only as a prefix: the caster position is stored under this key plus _x, _y and _z.
     */
    @Unique private static final String SAWBLADE_CASTER_POS_KEY = "ars_noita_sawblade_caster_pos";
    @Unique private static final String SAWBLADE_SELF_DAMAGE_KEY = "ars_noita_sawblade_self_damage";
    @Unique private static final String HEAVY_STRIKE_APPLIED_KEY = "ars_noita_heavy_strike_applied";
    /**
     * Holds the serialized NoitaDamageProperty written by storeNoitaDamageProperty and read back
     * by the damage getters and both self damage handlers.
     */
    @Unique private static final String NOITA_DAMAGE_KEY = "noita_damage";
    /**
     * Guards initProjectile so the recipe scans and Spell to Power absorption happen at most once
     * per entity, even if both constructor injections reach it.
     */
    @Unique private static final String INITIALIZED_KEY = "ars_noita_initialized";
    
    // 存储上一次碰撞结果，用于反弹计算
    @Unique
    private HitResult lastHitResult;

    /**
     * Hooked at RETURN so the resolver has been assigned before self.resolver() is read by the
     * setup helpers.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/entity/EntityType;Lnet/minecraft/world/level/Level;Lcom/hollingsworth/arsnouveau/api/spell/SpellResolver;)V", at = @At("RETURN"), remap = false)
    private void onProjectileCreated(final EntityType<? extends EntityProjectileSpell> entityType,
                                     final Level world, final SpellResolver resolver, final CallbackInfo ci) {
        initProjectile(world, resolver);
    }

    @Inject(method = "<init>(Lnet/minecraft/world/level/Level;Lcom/hollingsworth/arsnouveau/api/spell/SpellResolver;)V", at = @At("RETURN"), remap = false)
    private void onProjectileCreated(final Level world, final SpellResolver resolver, final CallbackInfo ci) {
        initProjectile(world, resolver);
    }
    
    /**
     * 初始化投射物属性
     * 在构造函数返回时被调用，保存伤害属性并初始化反弹效果
     */
    @Unique
    private void initProjectile(Level world, final SpellResolver resolver) {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        
        // All setup below writes server-side data, so client copies skip it.
        if (world.isClientSide()) {
            return;
        }
        
        // 确保只初始化一次
        CompoundTag data = self.getPersistentData();
        if (data.getBoolean(INITIALIZED_KEY)) {
            return;
        }
        // The flag is written before the helpers run, so any re-entry during setup also stops at
        // the check above.
        data.putBoolean(INITIALIZED_KEY, true);
        
        // 保存伤害属性
        storeNoitaDamageProperty();
        // Each helper rescans the recipe on its own and returns early without a resolver or
        // recipe, leaving its own keys unset.
        initSawbladeProperties();
        setupBounceCount();
        
        // 吸收spell的计数
        if (EffectSpellToPower.containsSpellToPower(self)) {
            EffectSpellToPower.tryAbsorb(self);
        }
    }
    
    /**
     * 每tick检查是否需要应用沉重打击效果
     */
    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void onTick(CallbackInfo ci) {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        
        // The slowdown is applied on the server only.
        if (self.level().isClientSide()) {
            return;
        }
        
        CompoundTag data = self.getPersistentData();
        
        // 检查是否已经应用过
        if (data.getBoolean(HEAVY_STRIKE_APPLIED_KEY)) {
            return;
        }
        
        // 尝试获取SpellResolver
        SpellResolver resolver = self.resolver();
        // Without a resolver the flag stays unset, so the check repeats on later ticks until one
        // appears.
        if (resolver == null) {
            return;
        }
        
        // 检查是否有沉重打击，按数量应用减速
        List<AbstractSpellPart> recipe = resolver.spellContext.getSpell().unsafeList();
        if (recipe == null) {
            return;
        }
        
        int heavyStrikeCount = 0;
        for (AbstractSpellPart part : recipe) {
            if (part instanceof EffectHeavyStrike) {
                heavyStrikeCount++;
            }
        }
        
        // The flag is written only when at least one heavy strike is found. Spells without one
        // rescan the recipe every tick. With a modifier of 0.3 and two heavy strikes, the motion
        // is scaled once by 0.3^2 = 0.09.
        if (heavyStrikeCount > 0) {
            // 每多一个沉重打击，速度乘以SPEED_MODIFIER^n
            float modifier = (float)Math.pow(EffectHeavyStrike.getSpeedModifier(), heavyStrikeCount);
            // The current motion is scaled rather than replaced, so the direction is kept and only
            // the speed drops.
            Vec3 currentMotion = self.getDeltaMovement();
            Vec3 newMotion = currentMotion.scale(modifier);
            self.setDeltaMovement(newMotion);
            
            // 标记已应用
            data.putBoolean(HEAVY_STRIKE_APPLIED_KEY, true);
        }
    }
    
    /**
     * 设置反弹次数
     */
    @Unique
    private void setupBounceCount() {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        
        if (self.level().isClientSide()) {
            return;
        }
        
        SpellResolver resolver = self.resolver();
        if (resolver == null) {
            return;
        }
        
        CompoundTag data = self.getPersistentData();
        
        // 检查是否已经初始化
        if (data.getBoolean(BOUNCE_INITIALIZED_KEY)) {
            // This flag is written only when bounces exist, so a non-bouncing spell would rescan
            // if called again; initProjectile calls it once per entity.
            return;
        }
        
        List<AbstractSpellPart> recipe = resolver.spellContext.getSpell().unsafeList();
        if (recipe == null) {
            return;
        }
        
        // 计算总反弹次数（反弹效果 + 剑刃）
        int totalBounces = 0;
        // Each rebound and sawblade glyph adds its own configured count, so two rebounds giving 1
        // each and one sawblade giving 2 total 4 bounces.
        for (AbstractSpellPart part : recipe) {
            if (part instanceof EffectRebound) {
                totalBounces += EffectRebound.getBounceCount();
            }
            if (part instanceof EffectSawblade) {
                totalBounces += EffectSawblade.getBounceCount();
            }
        }
        
        // With no bouncing glyphs nothing is written, so getRemainingBounces returns 0 and
        // attemptRemoval falls through to the original code.
        if (totalBounces > 0) {
            // 在NBT中存储反弹信息
            // BOUNCE_COUNT是总反弹次数+1（包括初始发射）
            data.putInt(BOUNCE_COUNT_KEY, totalBounces + 1);
            // 标记已使用的次数从0开始
            data.putInt(BOUNCE_USED_KEY, 0);
            data.putBoolean(BOUNCE_INITIALIZED_KEY, true);
            data.putBoolean(SHOULD_REMOVE_KEY, false);
        }
    }
    
    /**
     * 获取剩余反弹次数
     */
    @Unique
    private int getRemainingBounces() {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        CompoundTag data = self.getPersistentData();
        
        // A missing count means no bounce setup and reads as 0; a stored count is at least 2,
        // since a positive total gets 1 added.
        if (!data.contains(BOUNCE_COUNT_KEY)) {
            return 0;
        }
        
        int total = data.getInt(BOUNCE_COUNT_KEY);
        int used = data.getInt(BOUNCE_USED_KEY);
        
        return total - used;
    }
    
    /**
     * 消耗一次反弹
     */
    @Unique
    private void consumeBounce() {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        CompoundTag data = self.getPersistentData();
        
        // The used counter is incremented first, then the new remainder is compared against 1.
        int used = data.getInt(BOUNCE_USED_KEY) + 1;
        data.putInt(BOUNCE_USED_KEY, used);
        
        // 检查是否最后一次反弹
        int total = data.getInt(BOUNCE_COUNT_KEY);
        int remaining = total - used;
        
        // 剩余次数不超过1时标记为待移除
        if (remaining <= 1) {
            data.putBoolean(SHOULD_REMOVE_KEY, true);
        }
    }
    
    /**
     * 获取施法者实体
     */
    @Unique
    private LivingEntity getCaster() {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        // The caster is re-read from the resolver on each call; null when the projectile has no
        // resolver.
        SpellResolver resolver = self.resolver();
        if (resolver == null) {
            return null;
        }
        return resolver.spellContext.getUnwrappedCaster();
    }
    
    /**
     * 安全地从投射物中获取 NoitaDamageProperty 的当前伤害值
     * 该方法用于安全读取（不会修改投射物中的数据）
     * 
     * @param projectile 要读取伤害的投射物
     * @return 当前投射物的伤害值，如果读取失败返回0
     */
    @Unique
    private float getCurrentProjectileDamage(EntityProjectileSpell projectile) {
        // Every failure path, whether a null projectile, a missing key or a deserialization
        // exception, yields 0, which both self damage handlers treat as nothing to deal.
        if (projectile == null) {
            return 0f;
        }
        
        CompoundTag data = projectile.getPersistentData();
        if (!data.contains(NOITA_DAMAGE_KEY)) {
            return 0f;
        }
        
        try {
            CompoundTag propTag = data.getCompound(NOITA_DAMAGE_KEY);
            NoitaDamageProperty prop = NoitaDamageProperty.deserializeNBT(propTag);
            return prop != null ? prop.getDamage() : 0f;
        } catch (Exception e) {
            return 0f;
        }
    }
    
    /**
     * 安全地从投射物中读取 NoitaDamageProperty 对象
     * 该方法用于安全读取（不会修改投射物中的数据）
     * 
     * @param projectile 要读取的投射物
     * @return NoitaDamageProperty 对象，如果读取失败返回null
     */
    @Unique
    private NoitaDamageProperty readNoitaDamageFromProjectile(EntityProjectileSpell projectile) {
        // Same lookup as getCurrentProjectileDamage but returns the whole property including its
        // extra data, or null on any failure.
        if (projectile == null) {
            return null;
        }
        
        CompoundTag data = projectile.getPersistentData();
        if (!data.contains(NOITA_DAMAGE_KEY)) {
            return null;
        }
        
        try {
            CompoundTag propTag = data.getCompound(NOITA_DAMAGE_KEY);
            return NoitaDamageProperty.deserializeNBT(propTag);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 在投射物创建时保存伤害属性到PersistentData
     */
    @Unique
    private void storeNoitaDamageProperty() {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        
        if (self.level().isClientSide()) {
            return;
        }
        
        SpellResolver resolver = self.resolver();
        if (resolver == null) {
            return;
        }
        
        List<AbstractSpellPart> recipe = resolver.spellContext.getSpell().unsafeList();
        if (recipe == null) {
            return;
        }
        
        LivingEntity caster = resolver.spellContext.getUnwrappedCaster();
        // Stays 0 without a caster or when reading the spell damage attribute throws.
        float playerSpellPower = 0f;
        
        // 尝试获取法术威力属性
        if (caster != null) {
            try {
                playerSpellPower = (float) caster.getAttributeValue(PerkAttributes.SPELL_DAMAGE_BONUS);
            } catch (Exception e) {
                playerSpellPower = 0f;
            }
        }
        
        SpellStats stats = resolver.getCastStats();
        // The amp multiplier is added flat once per counted damage glyph and also scales a
        // sawblade's AMP_VALUE.
        float ampMultiplier = (float) stats.getAmpMultiplier();
        
        // 收集伤害效果类型（不包括SpellToPower）
        int damageGlyphCount = 0;
        // A part counts only if it is a damage effect, is not Spell to Power and the registry
        // counts it; the total loop below uses the same test, so this count matches the glyphs
        // summed.
        for (AbstractSpellPart part : recipe) {
            if (part instanceof IDamageEffect && 
                !(part instanceof EffectSpellToPower) && NoitaDamageRegistry.isCounted(part)) {
                damageGlyphCount++;
            }
        }
        
        // 如果没有伤害效果，不创建属性
        if (damageGlyphCount == 0) {
            // Without a counted glyph no property is stored, so getCurrentProjectileDamage returns
            // 0 and neither self damage handler hurts the caster.
            return;
        }
        
        // 统计 SpellToPower 数量（放大效果）
        int spellToPowerCount = 0;
        // Counted only to be recorded in the extra data below.
        for (AbstractSpellPart part : recipe) {
            if (part instanceof EffectSpellToPower) {
                spellToPowerCount++;
            }
        }
        
        // 计算每个词条的加成
        float heavyStrikeBonus = 0f;
        float damageBoostBonus = 0f;
        float bloodthirstyBonus = 0f;
        
        // These are totals over the whole recipe. Each counted damage glyph then adds the full
        // shared bonus, so the bonus grows with the number of damage glyphs.
        for (AbstractSpellPart part : recipe) {
            if (part instanceof EffectHeavyStrike) {
                heavyStrikeBonus += EffectHeavyStrike.DAMAGE_BONUS_PER_GLYPH;
            }
            if (part instanceof EffectDamageBoost) {
                damageBoostBonus += EffectDamageBoost.DAMAGE_BONUS_PER_GLYPH;
            }
            if (part instanceof EffectBloodthirsty) {
                bloodthirstyBonus += EffectBloodthirsty.SPELL_POWER_BONUS_PER_GLYPH;
            }
        }
        
        // 计算所有伤害词条共享的加成
        float sharedBonus = playerSpellPower + heavyStrikeBonus + damageBoostBonus + bloodthirstyBonus;
        
        // 计算总伤害值
        float totalDamage = 0f;
        boolean hasSawblade = false;
        
        for (AbstractSpellPart part : recipe) {
            if (part instanceof IDamageEffect && 
                !(part instanceof EffectSpellToPower) && NoitaDamageRegistry.isCounted(part)) {
                
                // 基础伤害
                float baseDamage = NoitaDamageRegistry.getBaseDamage(part);
                
                // Example: with DAMAGE 6, AMP_VALUE 2 and amp multiplier 1.5 the sawblade base is
                // 6 + 3 = 9, and the glyph then adds 9 + 1.5 + the shared bonus.
                if (part instanceof EffectSawblade) {
                    // A sawblade replaces the registry base with its config DAMAGE plus AMP_VALUE
                    // times the amp multiplier. It still gets the flat amp and the shared bonus
                    // below.
                    baseDamage = EffectSawblade.DAMAGE.get().floatValue() + 
                                   EffectSawblade.AMP_VALUE.get().floatValue() * ampMultiplier;
                    hasSawblade = true;
                }
                
                // Example: spell power 2 and one damage boost adding 3 give a shared bonus of 5;
                // two counted glyphs with base 4 and amp multiplier 1 then sum to (4 + 1 + 5) x 2
                // = 20, stored as one physical damage value.
                totalDamage += baseDamage + ampMultiplier + sharedBonus;
            }
        }
        
        // 检查是否有嗜血术（用于自伤）
        boolean hasBloodthirsty = (bloodthirstyBonus > 0);
        
        // 创建包含所有伤害的单个NoitaDamageProperty
        NoitaDamageProperty damage = new NoitaDamageProperty(totalDamage, "physical");
        
        // 存储额外数据
        CompoundTag extra = new CompoundTag();
        extra.putInt("damage_glyph_count", damageGlyphCount);
        extra.putFloat("player_spell_power", playerSpellPower);
        extra.putFloat("amp_multiplier", ampMultiplier);
        extra.putFloat("per_glyph_heavy_strike", heavyStrikeBonus);
        extra.putFloat("per_glyph_damage_boost", damageBoostBonus);
        extra.putFloat("per_glyph_bloodthirsty", bloodthirstyBonus);
        extra.putInt("spell_to_power_count", spellToPowerCount);
        // This is true only when bloodthirsty glyphs add a positive bonus;
        // handleBloodthirstySelfDamage reads it back to decide whether to hurt the caster.
        extra.putBoolean("has_bloodthirsty", hasBloodthirsty);
        extra.putBoolean("has_sawblade", hasSawblade);
        extra.putBoolean("self_damage", true); // 标记自伤
        
        damage.setExtraData(extra);
        
        // 存储为单个NoitaDamageProperty
        self.getPersistentData().put(NOITA_DAMAGE_KEY, damage.serializeNBT());
    }
    
    /**
     * 初始化剑刃效果的恶意反弹属性
     */
    @Unique
    private void initSawbladeProperties() {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        
        if (self.level().isClientSide()) {
            return;
        }
        
        SpellResolver resolver = self.resolver();
        if (resolver == null) {
            return;
        }
        
        List<AbstractSpellPart> recipe = resolver.spellContext.getSpell().unsafeList();
        if (recipe == null) {
            return;
        }
        
        // 统计剑刃数量
        int sawbladeCount = 0;
        for (AbstractSpellPart part : recipe) {
            if (part instanceof EffectSawblade) {
                sawbladeCount++;
            }
        }
        
        if (sawbladeCount == 0) {
            return;
        }
        
        // 获取施法者
        LivingEntity caster = resolver.spellContext.getUnwrappedCaster();
        // Without a caster no sawblade data is written, so the projectile uses standard rebounds
        // and handleSawbladeSelfDamage does nothing.
        if (caster == null) {
            return;
        }
        
        // The caster position is captured once, at launch; malicious rebounds aim at this
        // snapshot, not at where the caster has since moved.
        CompoundTag data = self.getPersistentData();
        
        // 标记有恶意反弹
        data.putBoolean(MALICIOUS_BOUNCE_KEY, true);
        
        // 存储施法者位置（用于计算反弹方向）
        data.putDouble(SAWBLADE_CASTER_POS_KEY + "_x", caster.getX());
        data.putDouble(SAWBLADE_CASTER_POS_KEY + "_y", caster.getY() + 1.0); // 高度偏移+1.0
        data.putDouble(SAWBLADE_CASTER_POS_KEY + "_z", caster.getZ());
        // Self damage is enabled for every sawblade projectile that had a caster at launch.
        data.putBoolean(SAWBLADE_SELF_DAMAGE_KEY, true);
    }
    
    /**
     * 检查是否有恶意反弹效果
     */
    @Unique
    private boolean hasMaliciousBounce() {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        return self.getPersistentData().getBoolean(MALICIOUS_BOUNCE_KEY);
    }
    
    /**
     * 检查目标是否是施法者
     */
    @Unique
    private boolean isTargetCaster(Entity target) {
        LivingEntity caster = getCaster();
        if (caster == null) {
            return false;
        }
        // An identity check against the resolver's unwrapped caster.
        return target == caster;
    }
    
    /**
     * 在remove之前检查是否应该被移除或进行反弹
     */
    @Inject(method = "attemptRemoval", at = @At("HEAD"), cancellable = true, remap = false)
    private void onAttemptRemoval(CallbackInfo ci) {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        
        if (self.level().isClientSide()) {
            return;
        }
        
        CompoundTag data = self.getPersistentData();
        
        // 检查是否已标记为待移除
        if (data.getBoolean(SHOULD_REMOVE_KEY)) {
            // The flag set by consumeBounce discards the projectile and skips the original removal
            // logic entirely.
            self.discard();
            ci.cancel();
            return;
        }
        
        // 检查是否应该反弹一次
        int remaining = getRemainingBounces();
        
        // The branches with bounce data cancel. Without it, the original attemptRemoval body runs,
        // so pierce and the like still work.
        if (remaining > 1) {
            // 消耗一次反弹
            consumeBounce();
            
            // 检查是否使用恶意反弹
            boolean useMalicious = hasMaliciousBounce();
            
            // 如果命中的是施法者，优先执行正常反弹
            if (useMalicious && lastHitResult instanceof EntityHitResult entityHit) {
                // The caster check needs an entity hit; a block hit or a null lastHitResult keeps
                // the malicious choice.
                Entity target = entityHit.getEntity();
                if (isTargetCaster(target)) {
                    useMalicious = false; // 击中施法者时使用正常反弹
                }
            }
            
            // Malicious rebounds steer by position only and ignore lastHitResult; standard
            // rebounds use it to choose a reflection normal.
            if (useMalicious) {
                performMaliciousRebound(self);
            } else {
                performStandardRebound(self);
            }
            // Cancelling is what keeps the projectile alive after a bounce.
            ci.cancel();
        } else if (remaining == 1) {
            // 最后一次反弹，不进行反弹，直接移除
            self.discard();
            ci.cancel();
        }
    }
    
    /**
     * 执行恶意反弹（转向施法者位置）
     */
    @Unique
    private void performMaliciousRebound(EntityProjectileSpell self) {
        CompoundTag data = self.getPersistentData();
        
        // 获取施法者位置
        double casterX = data.getDouble(SAWBLADE_CASTER_POS_KEY + "_x");
        double casterY = data.getDouble(SAWBLADE_CASTER_POS_KEY + "_y");
        double casterZ = data.getDouble(SAWBLADE_CASTER_POS_KEY + "_z");
        Vec3 casterPos = new Vec3(casterX, casterY, casterZ);
        
        // 计算从当前位置到施法者的方向
        Vec3 currentPos = self.position();
        // Only the direction is taken from the offset to the stored caster point; the speed comes
        // from the current motion.
        Vec3 directionToCaster = casterPos.subtract(currentPos).normalize();
        
        // 保持原速度大小，但改变方向指向施法者
        Vec3 motion = self.getDeltaMovement();
        double speed = motion.length();
        // A near-stopped projectile still flies back: a speed of 0.05 becomes 1.0, while 0.4 is
        // kept.
        if (speed < 0.1) {
            speed = 1.0; // 避免速度为0
        }
        
        Vec3 newMotion = directionToCaster.scale(speed);
        // The position nudge below is 5% of the new motion, e.g. motion (0, 0, 2) moves it 0.1
        // blocks toward the caster.
        self.setDeltaMovement(newMotion);
        
        // 稍微移动一下，避免立即再次碰撞
        self.setPos(currentPos.x + newMotion.x * 0.05, 
                   currentPos.y + newMotion.y * 0.05, 
                   currentPos.z + newMotion.z * 0.05);
        
        // 清除碰撞结果，避免重复处理
        lastHitResult = null;
    }
    
    /**
     * 执行标准反弹
     */
    @Unique
    private void performStandardRebound(EntityProjectileSpell self) {
        // 如果有最后的碰撞结果，根据碰撞方向计算反弹
        
        Vec3 motion = self.getDeltaMovement();
        
        // Example: motion (1, -1, 0) hitting an UP face with normal (0, 1, 0) gives dot -1 and new
        // motion (1, 1, 0), the same length.
        if (lastHitResult instanceof BlockHitResult blockHit) {
            // 方块碰撞反弹
            Direction face = blockHit.getDirection();
            // Direction steps give an axis-aligned unit normal, so the reflection needs no
            // normalization first.
            Vec3 normal = new Vec3(face.getStepX(), face.getStepY(), face.getStepZ());
            
            // 反射方向 = 入射向量 - 2 * (入射向量·法线) * 法线
            double dot = motion.dot(normal);
            Vec3 newMotion = motion.subtract(normal.scale(2 * dot));
            // 确保保持原速度
            newMotion = normalizeAndScale(newMotion, motion.length());
            
            self.setDeltaMovement(newMotion);
        } else if (lastHitResult instanceof EntityHitResult entityHit && entityHit.getEntity() != null) {
            // 实体碰撞反弹
            Entity target = entityHit.getEntity();
            Vec3 newMotion = calculateEntityRebound(self, motion, target, entityHit);
            self.setDeltaMovement(newMotion);
        } else {
            // 没有可用的碰撞结果，反转竖直方向
            Vec3 fallbackMotion = new Vec3(motion.x, -motion.y, motion.z);
            // 确保保持原速度
            fallbackMotion = normalizeAndScale(fallbackMotion, motion.length());
            // A vertical flip keeps the length, so this runs only when the incoming speed was
            // already below 0.1; the projectile is then sent straight up at 0.5.
            if (fallbackMotion.length() < 0.1) {
                fallbackMotion = new Vec3(0, 0.5, 0); // 避免速度太小
            }
            self.setDeltaMovement(fallbackMotion);
        }
    }
    
    /**
     * 计算实体碰撞的反弹向量
     * @param projectile 投射物
     * @param motion 当前运动向量
     * @param target 目标实体
     * @param entityHit 实体碰撞结果
     * @return 反弹后的运动向量
     */
    @Unique
    private Vec3 calculateEntityRebound(EntityProjectileSpell projectile, Vec3 motion, Entity target, EntityHitResult entityHit) {
        // 使用碰撞点的法线方向进行反射
        Vec3 projectilePos = projectile.position();
        
        // 计算实体到投射物的径向向量（作为法线）
        AABB aabb = target.getBoundingBox();
        // The normal runs horizontally from the target box centre to the projectile, so reflection
        // treats the target like a vertical cylinder.
        Vec3 entityCenter = new Vec3(
            (aabb.minX + aabb.maxX) / 2,
            (aabb.minY + aabb.maxY) / 2,
            (aabb.minZ + aabb.maxZ) / 2
        );
        
        // 从实体中心到投射物的向量
        Vec3 radial = new Vec3(
            projectilePos.x - entityCenter.x,
            0, // 忽略Y轴，只在水平面上计算
            projectilePos.z - entityCenter.z
        );
        
        // 如果径向向量太小（在实体中心），使用与竖直运动相反的方向
        Vec3 normal;
        // A squared length under 0.0001 means a horizontal offset under 0.01 blocks; the normal
        // then opposes the vertical motion, e.g. falling motion gets (0, 1, 0).
        if (radial.lengthSqr() < 0.0001) {
            normal = new Vec3(0, motion.y > 0 ? -1 : 1, 0);
        } else {
            normal = radial.normalize();
        }
        
        // 使用反射公式计算新方向
        // reflection = incident - 2 * (incident · normal) * normal
        Vec3 reflected = reflect(motion, normal);
        
        // 确保保持原速度并返回
        Vec3 result = normalizeAndScale(reflected, motion.length());
        
        // 如果反射后向量太小，添加一些随机性
        if (result.lengthSqr() < 0.01) {
            // 生成一个随机的水平方向并略微向上
            double randomAngle = Math.random() * 2 * Math.PI;
            // Reflection and rescaling keep the speed, so this branch runs only when the incoming
            // speed is below 0.1; the random direction has length sqrt(1.25) ≈ 1.118, making the
            // result about 1.118 times that speed.
            Vec3 randomDir = new Vec3(Math.cos(randomAngle), 0.5, Math.sin(randomAngle));
            return randomDir.scale(motion.length());
        }
        
        return result;
    }
    
    /**
     * 计算反射向量
     * @param incident 入射向量
     * @param normal 法线向量（已归一化）
     * @return 反射向量
     */
    @Unique
    private Vec3 reflect(Vec3 incident, Vec3 normal) {
        // reflection = incident - 2 * (incident · normal) * normal
        double dot = incident.dot(normal);
        // Expects a unit normal; e.g. incident (2, 0, 1) with normal (1, 0, 0) gives dot 2 and
        // result (-2, 0, 1).
        return incident.subtract(normal.scale(2 * dot));
    }
    
    /**
     * 归一化向量并缩放到目标长度
     * @param vec 要处理的向量
     * @param targetLength 目标长度
     * @return 处理后的向量
     */
    @Unique
    private Vec3 normalizeAndScale(Vec3 vec, double targetLength) {
        double currentLength = vec.length();
        // Vectors shorter than 0.0001 come back unchanged instead of being divided by a near-zero
        // length; otherwise (3, 4, 0) scaled to 10 becomes (6, 8, 0).
        if (currentLength < 0.0001) {
            return vec; // 向量太小，无法归一化
        }
        return vec.scale(targetLength / currentLength);
    }
    
    /**
     * 拦截onHit方法，在实体命中时记录碰撞结果并处理伤害效果
     */
    @Inject(method = "onHit", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHitHead(HitResult result, CallbackInfo ci) {
        EntityProjectileSpell self = (EntityProjectileSpell)(Object)this;
        
        // A projectile absorbed by Spell to Power only waits for its removal and hits nothing.
        if (EffectSpellToPower.isAbsorbed(self)) {
            // Cancelling here comes before setCurrentProjectile, so there is nothing to clear; a
            // call cancelled at HEAD returns before the RETURN injection runs.
            ci.cancel();
            return;
        }
        
        System.out.println("[ArsNoita] EntityProjectileSpellMixin.onHit HEAD triggered!");
        
        // 在所有效果结算前保存当前投射物引用
        EffectSpellToPower.setCurrentProjectile(self);
        
        // The Spell to Power reference is set on both sides before this check; only the server
        // records the hit and runs the self damage handlers. A hit on the caster can run both
        // handlers, so a spell with both bloodthirsty and sawblade hurts the caster twice for the
        // stored damage.
        if (self.level().isClientSide()) {
            return;
        }

        // 存储碰撞结果用于反弹计算
        this.lastHitResult = result;
        
        // 处理自伤效果
        if (result instanceof EntityHitResult entityResult) {
            // 处理嗜血术自伤逻辑
            handleBloodthirstySelfDamage(self, entityResult);
            // 处理剑刃自伤逻辑
            handleSawbladeSelfDamage(self, entityResult);
        }
    }
    
    /**
     * 在onHit方法完成后清除SpellToPower的投射物引用
     */
    @Inject(method = "onHit", at = @At("RETURN"), remap = false)
    private void onHitReturn(HitResult result, CallbackInfo ci) {
        // Clearing the reference set at HEAD limits it to this one onHit call.
        System.out.println("[ArsNoita] EntityProjectileSpellMixin.onHit RETURN triggered!");
        // 清除SpellToPower的投射物引用
        EffectSpellToPower.clearCurrentProjectile();
    }
    
    /**
     * 处理剑刃自伤逻辑
     * 当投射物命中施法者且具有恶意反弹效果时，对施法者造成伤害
     * 
     * @param projectile 施加伤害的投射物
     * @param entityResult 碰撞结果
     */
    @Unique
    private void handleSawbladeSelfDamage(EntityProjectileSpell projectile, EntityHitResult entityResult) {
        CompoundTag data = projectile.getPersistentData();
        
        // 检查是否有恶意反弹效果
        if (!data.getBoolean(MALICIOUS_BOUNCE_KEY)) {
            return;
        }
        
        // 检查是否需要自伤
        if (!data.getBoolean(SAWBLADE_SELF_DAMAGE_KEY)) {
            return;
        }
        
        Entity target = entityResult.getEntity();
        LivingEntity caster = getCaster();
        
        if (caster == null || !caster.isAlive()) {
            return;
        }
        
        // 检查是否击中施法者
        if (target != caster) {
            return;
        }

        // A positive damage also shows a stored property exists, which the event below is built
        // from.
        float damage = getCurrentProjectileDamage(projectile);
        if (damage <= 0) {
            return;
        }
        
        // 创建自伤伤害源（类似嗜血术）
        DamageSource selfSource = DamageUtil.source(
            projectile.level(),
            DamageTypesRegistry.GENERIC_SPELL_DAMAGE,
            null
        );
        // Listeners on the NeoForge bus receive the target, caster and property; the caster takes
        // whatever damage the event holds after they run.
        NoitaDamageEvent event = NeoForge.EVENT_BUS.post(new NoitaDamageEvent(target, caster, readNoitaDamageFromProjectile(projectile)));
        caster.hurt(selfSource, event.getDamageProperty().getDamage());
    }
    
    /**
     * 处理嗜血术自伤逻辑
     * 当带有嗜血效果的投射物命中施法者时，对施法者造成伤害
     * 
     * @param projectile 施加伤害的投射物
     * @param entityResult 碰撞结果
     */
    @Unique
    private void handleBloodthirstySelfDamage(EntityProjectileSpell projectile, EntityHitResult entityResult) {
        CompoundTag data = projectile.getPersistentData();
        
        // 检查是否有伤害属性
        if (!data.contains(NOITA_DAMAGE_KEY)) {
            return;
        }

        NoitaDamageProperty prop = readNoitaDamageFromProjectile(projectile);
        if (prop == null) {
            return;
        }
        
        // 检查是否包含嗜血信息
        CompoundTag extraData = prop.getExtraData();
        // A missing extra tag or missing key counts as no bloodthirsty.
        if (extraData == null || !extraData.contains("has_bloodthirsty")) {
            return;
        }
        
        boolean hasBloodthirsty = extraData.getBoolean("has_bloodthirsty");
        if (!hasBloodthirsty) {
            return;
        }
        
        LivingEntity shooter = getCaster();
        if (shooter == null || !shooter.isAlive()) {
            return;
        }

        // The damage is read again from the stored tag rather than from prop; both come from the
        // same NBT.
        float totalDamage = getCurrentProjectileDamage(projectile);
        if (totalDamage <= 0) {
            return;
        }
        
        Entity target = entityResult.getEntity();
        // 只伤害施法者自己
        if (target != shooter) {
            return;
        }
        
        // 创建自伤伤害源
        DamageSource selfSource = DamageUtil.source(
            projectile.level(),
            DamageTypesRegistry.GENERIC_SPELL_DAMAGE,
            null
        );
        
        // 对施法者自己造成伤害
        NoitaDamageEvent event = NeoForge.EVENT_BUS.post(new NoitaDamageEvent(target, shooter, prop));
        // The damage is taken after listeners have run, so it may differ from the stored total.
        shooter.hurt(selfSource, event.getDamageProperty().getDamage());
        
    }
}
