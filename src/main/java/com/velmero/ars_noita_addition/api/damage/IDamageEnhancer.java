package com.velmero.ars_noita_addition.api.damage;

/**
 * 伤害强化框架接口
 *
 * 用于让任何魔法效果方便地增加法术伤害。
 *
 * 实现方式：
 * 1. 实现本接口并注册到 DamageEnhanceManager
 * 2. 框架会按 getPriority() 排序并调用 calculateDamageBonus() 来计算总伤害加成
 */
public interface IDamageEnhancer {

    /** 获取优先级，数值越大越先执行 */
    default int getPriority() {
        // The manager sorts in descending order, so a negative priority runs after these defaults
        // and a positive one runs before them.
        return 0;
    }

    /**
     * 计算伤害加成
     * @param context 计算上下文（包含基础伤害、伤害魔符数量等）
     * @return 增加的伤害值
     */
    float calculateDamageBonus(EnhanceContext context);
}
