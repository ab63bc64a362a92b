/*
 * Lets a spell merge nearby damage projectiles fired by the same caster into itself: it sums their
 * stored damage and flags each one for discarding a tick later. A cast whose first part is not a
 * projectile cast method absorbs around the shooter in onResolve and hands the sum to
 * calculateDamageBonus through a thread-local. A projectile cast absorbs once per projectile
 * entity in tryAbsorb, which keeps the sum in the entity's persistent data and adds it to the
 * entity's own damage property. calculateDamageBonus then reads it back through the projectile
 * that setCurrentProjectile put on the thread. The removal queue and both thread-locals are static
 * and shared by every cast.
 */
package com.velmero.ars_noita_addition.spell.effect;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod;
import com.hollingsworth.arsnouveau.api.spell.AbstractEffect;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.IDamageEffect;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAmplify;
import com.velmero.ars_noita_addition.ArsNoitaAddition;
import com.velmero.ars_noita_addition.ArsNoitaConfig;
import com.velmero.ars_noita_addition.api.damage.EnhanceContext;
import com.velmero.ars_noita_addition.api.damage.IDamageEnhancer;
import com.velmero.ars_noita_addition.api.damage.NoitaDamageProperty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.NotNull;

/**
 * SpellToPower (斩光) - Absorbs the caster's own damage projectiles within 10 blocks.
 */
public class EffectSpellToPower extends AbstractEffect implements IDamageEffect, IDamageEnhancer {

    /**
     * The constructor is private, so this is the only instance; recipe checks in this class still
     * match the effect with instanceof rather than by identity.
     */
    public static final EffectSpellToPower INSTANCE = new EffectSpellToPower();

    // 倒计时移除机制：添加到队列的实体会在1tick后被移除
    // 使用WeakReference避免实体被销毁后仍被引用
    private static final Queue<DelayedRemoval> PENDING_REMOVAL =
            new ConcurrentLinkedQueue<>();

    // 吸收范围
    private static final int ABSORB_RADIUS = 10;

    // 延迟移除 tick 数量
    private static final int REMOVAL_DELAY_TICKS = 1;

    // NBT keys for data storage
    private static final String KEY_ABSORBED_DAMAGE = "stp_absorbed_damage";
    private static final String KEY_ABSORBED_COUNT = "stp_absorbed_count";
    private static final String KEY_ABSORB_COMPLETED = "stp_absorb_completed";
    /**
     * Set on every projectile queued for removal; isAbsorbed reads it to keep those projectiles
     * out of later searches.
     */
    private static final String KEY_ABSORBED = "stp_absorbed";
    /**
     * Holds the serialized damage property as a compound tag; readNoitaDamageFromProjectile
     * deserializes it and tryAbsorb writes the updated property back under the same key.
     */
    private static final String KEY_NOITA_DAMAGE = "noita_damage";

    // Thread-local storage for the current projectile and the absorbed damage
    private static final ThreadLocal<EntityProjectileSpell> CURRENT_PROJECTILE = new ThreadLocal<>();
    /**
     * Written by onResolve and read once, then removed, by calculateDamageBonus; being per-thread,
     * a value is only seen by code on the thread that set it.
     */
    private static final ThreadLocal<Float> CURRENT_ABSORBED_DAMAGE = new ThreadLocal<>();

    private EffectSpellToPower() {
        super(ArsNoitaAddition.prefix("effect_spell_to_power"), "Spell to Power");
    }

    /**
     * 设置默认 mana 消耗为 220
     */
    @Override
    public int getDefaultManaCost() {
        return 220;
    }

    /**
     * 设置默认等级为 3
     */
    @Override
    public SpellTier defaultTier() {
        return SpellTier.THREE;
    }

    @NotNull
    @Override
    public Set<AbstractAugment> getCompatibleAugments() {
        return augmentSetOf(AugmentAmplify.INSTANCE);
    }

    /**
     * For projectile casts nothing is absorbed here; the projectile entity absorbs on its own
     * through tryAbsorb.
     */
    @Override
    public void onResolve(HitResult rayTraceResult, Level world,
                          @NotNull LivingEntity shooter, SpellStats spellStats,
                          SpellContext spellContext, SpellResolver resolver) {
        // 服务器端代码
        if (world.isClientSide()) {
            return;
        }

        // 检查 cast method：如果是 projectile，则跳过立即吸收（由 tryAbsorb 处理）
        if (!hasProjectileCastMethod(resolver)) {
            // Non-projectile casts absorb at once around the shooter. The result is handed to
            // calculateDamageBonus through a ThreadLocal, so both must run on the same thread.
            // Zero is stored too, so a value no bonus used is not carried to a later cast.
            float absorbed = absorbNearby(shooter, world);
            // 存储吸收的伤害到 ThreadLocal，供 calculateDamageBonus() 使用
            CURRENT_ABSORBED_DAMAGE.set(absorbed);
        }
    }

    /**
     * 检查 SpellResolver 是否使用 Projectile cast method
     */
    private boolean hasProjectileCastMethod(SpellResolver resolver) {
        // A null resolver counts as non-projectile, so calculateDamageBonus takes the thread-local
        // branch for it.
        if (resolver == null) {
            return false;
        }

        // Only the first recipe part is checked, and it must be a cast method; an empty recipe
        // counts as non-projectile.
        var recipe = resolver.spellContext.getSpell().unsafeList();
        if (recipe == null || recipe.isEmpty()) {
            return false;
        }

        var firstPart = recipe.get(0);
        if (!(firstPart instanceof AbstractCastMethod)) {
            return false;
        }

        // A substring match on either the lowercased simple class name or the registry path, so
        // any cast method with "projectile" in either name takes the projectile branch.
        String className = firstPart.getClass().getSimpleName().toLowerCase();
        String registryName = firstPart.getRegistryName().getPath().toLowerCase();
        return className.contains("projectile") || registryName.contains("projectile");
    }

    /**
     * 吸收附近的弹幕
     * 返回吸收的总伤害值
     *
     * @return 吸收的总伤害
     */
    private float absorbNearby(LivingEntity caster, Level world) {
        // A null caster or a non-server level gives 0, which onResolve still stores.
        if (caster == null || !(world instanceof ServerLevel serverLevel)) {
            return 0f;
        }

        // 创建吸收范围的 AABB
        AABB searchBox = caster.getBoundingBox().inflate(ABSORB_RADIUS);

        float totalAbsorbedDamage = 0f;

        // 临时列表，用于标记要吸收的实体（避免在遍历时修改集合）
        List<EntityProjectileSpell> toAbsorb = new ArrayList<>();

        // 获取范围内的所有弹幕
        List<EntityProjectileSpell> projectiles = serverLevel.getEntitiesOfClass(
                EntityProjectileSpell.class,
                searchBox,
                projectile -> projectile != null && projectile.isAlive() && !isAbsorbed(projectile)
        );

        // 过滤并标记要吸收的弹幕
        for (EntityProjectileSpell projectile : projectiles) {
            // 防止递归吸收：跳过含有 SpellToPower 的弹幕
            if (containsSpellToPower(projectile)) {
                continue;
            }

            // 检查是否是施法者的弹幕
            LivingEntity projectileCaster = getCasterStatic(projectile);
            // Only projectiles whose resolver yields this same caster are taken; those without a
            // resolver or caster are skipped.
            if (projectileCaster == null || !projectileCaster.equals(caster)) {
                continue;
            }

            // 读取弹幕的伤害属性
            NoitaDamageProperty prop = readNoitaDamageFromProjectile(projectile);
            // Projectiles with no stored damage property or with zero or negative damage add
            // nothing and are left in the world.
            if (prop == null || prop.getDamage() <= 0) {
                continue;
            }

            // 累加伤害
            totalAbsorbedDamage += prop.getDamage();

            // 标记要移除的弹幕
            toAbsorb.add(projectile);
        }

        // 被吸收的弹幕加入移除队列，实际移除在1tick后执行
        for (EntityProjectileSpell projectile : toAbsorb) {
            // 仅当弹幕仍存活时才添加到移除队列
            if (projectile.isAlive()) {
                // Removal is deferred, not immediate. Only entities still alive at this point are
                // queued, marked so that until then they are neither absorbed again nor hit anything.
                projectile.getPersistentData().putBoolean(KEY_ABSORBED, true);
                // With a delay of 1, the first post-tick pass lowers the count to 0 and re-queues
                // the entry, and the next pass discards the entity, so it lives until the end of
                // the following tick.
                PENDING_REMOVAL.offer(new DelayedRemoval(projectile, REMOVAL_DELAY_TICKS));
            }
        }

        // The raw sum of absorbed damage; the absorbed entities are still in the world at this
        // point.
        return totalAbsorbedDamage;
    }

    /**
     * The bonus source follows the same hasProjectileCastMethod test onResolve uses, so the reader
     * and the writer pick matching branches for the same resolver.
     */
    @Override
    public float calculateDamageBonus(EnhanceContext context) {
        if (context.resolver == null) {
            return 0.0f;
        }

        // 检查输出 spell 是否包含 SpellToPower
        List<AbstractSpellPart> recipe = context.resolver.spellContext.getSpell().unsafeList();
        if (recipe == null) {
            return 0.0f;
        }

        // 计算当前 spell 中 SpellToPower 的数量
        int stpCount = 0;
        // Counts every copy of the effect in the recipe, not just whether one is present.
        for (AbstractSpellPart part : recipe) {
            if (part instanceof EffectSpellToPower) {
                stpCount++;
            }
        }

        if (stpCount == 0) {
            return 0.0f;  // 没有 SpellToPower，跳过
        }

        // 根据叠加开关决定有效 STP 数量
        boolean enableMultipleStacking = ArsNoitaConfig.COMMON.enableMultipleStacking.get();
        // Example: 12 absorbed damage with two copies gives 24 when stacking is enabled and 12
        // when it is off.
        int effectiveStpCount = enableMultipleStacking ? stpCount : 1;

        // ===== 根据 cast method 动态切换数据来源 =====
        float absorbedDamage = 0f;

        if (hasProjectileCastMethod(context.resolver)) {
            // projectile: 使用存储在 Entity 上的数据（tryAbsorb 延迟吸收）
            EntityProjectileSpell projectile = CURRENT_PROJECTILE.get();
            // Null when setCurrentProjectile was not called on this thread, or was already
            // cleared.
            if (projectile == null) {
                return 0.0f;
            }

            // 从 Entity 读取吸收的伤害
            CompoundTag data = projectile.getPersistentData();
            // Missing when neither onEntityJoinLevel nor tryAbsorb initialized this entity.
            if (!data.contains(KEY_ABSORBED_DAMAGE)) {
                return 0.0f;
            }

            absorbedDamage = data.getFloat(KEY_ABSORBED_DAMAGE);
        } else {
            // non-projectile: 使用 ThreadLocal 数据（onResolve 中立即吸收）
            Float absorbed = CURRENT_ABSORBED_DAMAGE.get();
            // Null when onResolve has not stored a value on this thread since the last read.
            if (absorbed == null) {
                return 0.0f;
            }

            absorbedDamage = absorbed;
            // Non-projectile 立即清除（只使用一次）
            CURRENT_ABSORBED_DAMAGE.remove();
        }

        // Also covers the zero onResolve stores when nothing was absorbed.
        if (absorbedDamage <= 0) {
            return 0.0f;
        }

        // 返回 bonus = 吸收的伤害 * 生效的 STP 数量
        return absorbedDamage * effectiveStpCount;
    }

    @Override
    public int getPriority() {
        return 100;
    }

    /**
     * 设置当前处理的 projectile
     * 用于 projectile cast method 场景
     *
     * @param projectile 当前弹幕
     */
    public static void setCurrentProjectile(EntityProjectileSpell projectile) {
        // Pair each call with clearCurrentProjectile; a value left set stays visible to later
        // calculateDamageBonus calls on this thread.
        CURRENT_PROJECTILE.set(projectile);
    }

    /**
     * 清除当前处理的 projectile
     */
    public static void clearCurrentProjectile() {
        CURRENT_PROJECTILE.remove();
    }

    /**
     * 在实体加入世界时初始化 SpellToPower 相关的 NBT 数据
     * 仅对含有 SpellToPower 的 projectile 进行 NBT 初始化
     */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // 只处理服务器端
        if (event.getLevel().isClientSide()) {
            return;
        }

        // 只处理 EntityProjectileSpell 实体
        Entity entity = event.getEntity();
        if (!(entity instanceof EntityProjectileSpell projectile)) {
            return;
        }

        // 检查是否包含 SpellToPower
        if (!containsSpellToPower(projectile)) {
            return;  // 不包含 SpellToPower，跳过
        }

        // 初始化 SpellToPower 相关的 NBT 数据（如果不存在）
        CompoundTag data = projectile.getPersistentData();
        // Only missing keys are filled, so values already on the entity, such as those restored
        // with saved persistent data, are kept.
        if (!data.contains(KEY_ABSORBED_DAMAGE)) {
            data.putFloat(KEY_ABSORBED_DAMAGE, 0.0f);
        }
        if (!data.contains(KEY_ABSORBED_COUNT)) {
            data.putInt(KEY_ABSORBED_COUNT, 0);
        }
        if (!data.contains(KEY_ABSORB_COMPLETED)) {
            data.putBoolean(KEY_ABSORB_COMPLETED, false);
        }
    }

    /**
     * 服务器 tick 结束事件：处理延迟移除的弹幕
     * 每tick遍历队列，将到期的弹幕移除
     * 使用 WeakReference 避免实体销毁后仍被引用
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // 只处理本 tick 开始时已在队列中的条目，重新入队的条目留到下一 tick
        int pending = PENDING_REMOVAL.size();
        // The queue size is taken first so that entries re-queued in this pass wait for the next
        // tick instead of looping forever.
        DelayedRemoval removal;
        while (pending-- > 0 && (removal = PENDING_REMOVAL.poll()) != null) {
            // Entries counting down go to the back of the queue; those at 0 are consumed and not
            // re-queued.
            if (removal.tickRemaining > 0) {
                removal.tickRemaining--;
                PENDING_REMOVAL.offer(removal);
            } else {
                // Null once the entity has been garbage collected; such entries are simply
                // dropped.
                EntityProjectileSpell projectile = removal.projectile.get();
                // Entities that already died some other way are not removed a second time.
                if (projectile != null && projectile.isAlive()) {
                    projectile.remove(Entity.RemovalReason.DISCARDED);
                }
            }
        }
    }

    /**
     * 用于跟踪延迟移除的 projectile
     * 使用 WeakReference 避免强引用导致实体无法 GC
     */
    private static class DelayedRemoval {
        final WeakReference<EntityProjectileSpell> projectile;
        /**
         * Ticks still to wait; lowered by one per server tick and the entity is discarded when it
         * reaches 0.
         */
        int tickRemaining;

        DelayedRemoval(EntityProjectileSpell projectile, int delayTicks) {
            // 使用 WeakReference 避免实体销毁后仍被强引用
            this.projectile = new WeakReference<>(projectile);
            this.tickRemaining = delayTicks;
        }
    }

    /**
     * 对给定的 projectile 执行吸收逻辑
     * 吸收附近范围内同一施法者的弹幕，并将它们的伤害加到当前 projectile 上
     * 每个 projectile 只执行一次吸收
     *
     * @param self 当前含有 SpellToPower 的弹幕
     */
    public static void tryAbsorb(EntityProjectileSpell self) {
        if (self == null || self.level().isClientSide()) {
            return;
        }

        // The pattern match both rejects non-server levels and gives the typed level needed for
        // the entity search.
        if (!(self.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // 检查当前 projectile 是否还有 SpellToPower
        if (!containsSpellToPower(self)) {
            return;  // 不含 SpellToPower，不应继续吸收
        }

        // 获取 Entity 上的数据
        CompoundTag data = self.getPersistentData();

        // 初始化 Entity 的 NBT 数据（如果不存在）
        if (!data.contains(KEY_ABSORBED_DAMAGE)) {
            data.putFloat(KEY_ABSORBED_DAMAGE, 0f);
        }
        // The completion flag makes absorption happen once per projectile; because it lives in
        // persistent data, it also stays set if that data is kept.
        if (!data.contains(KEY_ABSORB_COMPLETED)) {
            data.putBoolean(KEY_ABSORB_COMPLETED, false);
        }

        // 第二次进入：如果已经完成过吸收操作，直接返回（不重复）
        if (data.getBoolean(KEY_ABSORB_COMPLETED)) {
            return;
        }

        LivingEntity caster = getCasterStatic(self);
        if (caster == null) {
            // Marked complete even on failure, so later calls return early instead of trying
            // again.
            data.putBoolean(KEY_ABSORB_COMPLETED, true);  // 无法吸收，标记为完成，避免重复
            return;
        }

        // 创建吸收范围的 AABB
        float totalAbsorbedDamage = 0f;
        int absorbedCount = 0;
        List<EntityProjectileSpell> toAbsorb = new ArrayList<>();

        // A cube of 20 blocks per side centred on the projectile's position, unlike absorbNearby,
        // which grows the caster's hitbox.
        AABB searchBox = new AABB(
                self.getX() - ABSORB_RADIUS, self.getY() - ABSORB_RADIUS, self.getZ() - ABSORB_RADIUS,
                self.getX() + ABSORB_RADIUS, self.getY() + ABSORB_RADIUS, self.getZ() + ABSORB_RADIUS
        );

        // 获取范围内的所有弹幕
        List<EntityProjectileSpell> projectiles = serverLevel.getEntitiesOfClass(
                EntityProjectileSpell.class,
                searchBox,
                projectile -> projectile != null && projectile.isAlive() && !isAbsorbed(projectile)
        );

        // Self is skipped by id here, and any other projectile carrying this effect is skipped
        // below, so such projectiles never absorb one another.
        for (EntityProjectileSpell projectile : projectiles) {
            // 排除自己
            if (projectile.getId() == self.getId()) {
                continue;
            }

            // 防止递归吸收：跳过含有 SpellToPower 的弹幕
            if (containsSpellToPower(projectile)) {
                continue;
            }

            // 检查是否是施法者的弹幕
            LivingEntity projectileCaster = getCasterStatic(projectile);
            // Only projectiles with the same caster as this one are merged.
            if (projectileCaster == null || !projectileCaster.equals(caster)) {
                continue;
            }

            // 读取弹幕的伤害属性
            NoitaDamageProperty prop = readNoitaDamageFromProjectile(projectile);
            // Projectiles with no damage property or no positive damage stay in the world
            // untouched.
            if (prop == null || prop.getDamage() <= 0) {
                continue;
            }

            // 累加伤害
            totalAbsorbedDamage += prop.getDamage();
            absorbedCount++;

            // 标记要移除的弹幕
            toAbsorb.add(projectile);
        }

        // 标记完成并存储吸收的数据
        data.putBoolean(KEY_ABSORB_COMPLETED, true);

        // When nothing qualifies, only the completion flag changes and the stored absorbed damage
        // stays at 0.
        if (totalAbsorbedDamage > 0) {
            // 存储本次吸收的伤害
            data.putFloat(KEY_ABSORBED_DAMAGE, totalAbsorbedDamage);
            // Records how many projectiles were merged in this one pass.
            data.putInt(KEY_ABSORBED_COUNT, absorbedCount);

            // 将吸收的伤害加到自己的伤害上
            NoitaDamageProperty selfProp = readNoitaDamageFromProjectile(self);
            if (selfProp != null) {
                // Example: own damage 5 plus absorbed 7 and 3 stores 15.
                float newDamage = selfProp.getDamage() + totalAbsorbedDamage;
                selfProp.setDamage(newDamage);
                // 保存更新后的属性
                data.put(KEY_NOITA_DAMAGE, selfProp.serializeNBT());
            } else {
                // 如果自己还没有 noita_damage NBT，创建一个新的
                NoitaDamageProperty newProp = new NoitaDamageProperty(totalAbsorbedDamage, "physical");
                // Without a damage property of its own, the projectile gets a new one whose damage
                // is the absorbed sum, with type "physical" and the fixed extra fields below.
                CompoundTag extra = new CompoundTag();
                extra.putBoolean("has_bloodthirsty", false);
                extra.putBoolean("has_sawblade", true);  // 开启 sawblade
                extra.putBoolean("self_damage", true);    // 开启 self_damage
                extra.putInt("damage_glyph_count", 1); // 至少1个
                extra.putFloat("player_spell_power", 0f);
                extra.putFloat("amp_multiplier", 0.0f);
                extra.putFloat("per_glyph_heavy_strike", 0.0f);
                extra.putFloat("per_glyph_damage_boost", 0.0f);
                extra.putFloat("per_glyph_bloodthirsty", 0.0f);
                extra.putInt("spell_to_power_count", 1);
                newProp.setExtraData(extra);
                data.put(KEY_NOITA_DAMAGE, newProp.serializeNBT());
            }

            // 被吸收的弹幕加入移除队列，实际移除在1tick后执行
            for (EntityProjectileSpell projectile : toAbsorb) {
                // 仅当弹幕仍存活时才添加到移除队列
                if (projectile.isAlive()) {
                    // Queued only after the completion flag is set; the absorbed flag keeps these
                    // entities out of other searches until they are discarded.
                    projectile.getPersistentData().putBoolean(KEY_ABSORBED, true);
                    PENDING_REMOVAL.offer(new DelayedRemoval(projectile, REMOVAL_DELAY_TICKS));
                }
            }
        }
    }

    /**
     * Scans the whole recipe for any instance of the effect; a null projectile, resolver or recipe
     * gives false.
     */
    public static boolean containsSpellToPower(EntityProjectileSpell projectile) {
        if (projectile == null) {
            return false;
        }

        SpellResolver resolver = projectile.resolver();
        if (resolver == null) {
            return false;
        }

        var recipe = resolver.spellContext.getSpell().unsafeList();
        if (recipe == null) {
            return false;
        }

        for (var part : recipe) {
            if (part instanceof EffectSpellToPower) {
                return true;
            }
        }

        return false;
    }

    /**
     * Whether the projectile was absorbed and only waits for its removal.
     */
    public static boolean isAbsorbed(EntityProjectileSpell projectile) {
        // An absent key reads as false, so a projectile never marked counts as not absorbed.
        return projectile.getPersistentData().getBoolean(KEY_ABSORBED);
    }

    /**
     * 读取实体的吸收伤害值
     *
     * @param projectile 弹幕
     * @return 吸收的总伤害，不存在返回 0
     */
    public static float getAbsorbedDamage(EntityProjectileSpell projectile) {
        if (projectile == null) {
            return 0f;
        }

        CompoundTag data = projectile.getPersistentData();
        // Reads as 0 when the key is absent, so an uninitialized projectile reports no absorbed
        // damage.
        return data.getFloat(KEY_ABSORBED_DAMAGE);
    }

    // ===== 辅助方法 =====

    /**
     * 从 projectile 的 NBT 中读取 NoitaDamageProperty
     */
    private static NoitaDamageProperty readNoitaDamageFromProjectile(EntityProjectileSpell projectile) {
        if (projectile == null) {
            return null;
        }

        CompoundTag data = projectile.getPersistentData();
        // Null rather than a default property, so callers can tell "no property" apart from zero
        // damage.
        if (!data.contains(KEY_NOITA_DAMAGE)) {
            return null;
        }

        CompoundTag propTag = data.getCompound(KEY_NOITA_DAMAGE);
        // A fresh object each call; changes to it only persist if written back under the same key,
        // as tryAbsorb does.
        return NoitaDamageProperty.deserializeNBT(propTag);
    }

    /**
     * 获取 projectile 的投掷者
     */
    private static LivingEntity getCasterStatic(EntityProjectileSpell projectile) {
        if (projectile == null) {
            return null;
        }

        SpellResolver resolver = projectile.resolver();
        if (resolver == null) {
            return null;
        }

        // The caster the resolver's spell context reports; absorbNearby and tryAbsorb compare it
        // with equals to match projectiles to their caster.
        return resolver.spellContext.getUnwrappedCaster();
    }
}
