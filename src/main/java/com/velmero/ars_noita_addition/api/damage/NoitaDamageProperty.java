package com.velmero.ars_noita_addition.api.damage;

import net.minecraft.nbt.CompoundTag;

/**
 * Noita飞射物伤害属性类，用于精细化计算魔法伤害。
 */
public class NoitaDamageProperty {
    private float damage;
    private String damageType;
    private CompoundTag extraData; // 预留扩展数据

    public NoitaDamageProperty() {
        this.damage = 0.0f;
        // deserializeNBT starts from these defaults but overwrites all three. Missing keys come
        // back as the tag's own defaults (0, empty string, empty compound), not as these values.
        this.damageType = "physical";
        this.extraData = new CompoundTag();
    }

    public NoitaDamageProperty(float damage, String damageType) {
        this.damage = damage;
        this.damageType = damageType;
        this.extraData = new CompoundTag();
    }

    // Getters
    public float getDamage() {
        return damage;
    }

    public String getDamageType() {
        return damageType;
    }

    public CompoundTag getExtraData() {
        // Returns the live tag, not a copy. Changes made through it alter this property.
        return extraData;
    }

    // Setters
    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setDamageType(String damageType) {
        this.damageType = damageType;
    }

    /**
     * Stores the tag by reference. Passing null makes later addExtra calls throw.
     */
    public void setExtraData(CompoundTag extraData) {
        this.extraData = extraData;
    }

    /**
     * Add extra data to the damage property.
     *
     * @param key   The key for the extra data.
     * @param value The value to add.
     */
    public void addExtra(String key, int value) {
        // Writing an existing key replaces the earlier value, even one of a different type.
        extraData.putInt(key, value);
    }

    public void addExtra(String key, float value) {
        extraData.putFloat(key, value);
    }

    public void addExtra(String key, String value) {
        extraData.putString(key, value);
    }

    public void addExtra(String key, boolean value) {
        extraData.putBoolean(key, value);
    }

    /**
     * Serialize the NoitaDamageProperty to a CompoundTag.
     *
     * @return A CompoundTag representing the damage property.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putFloat("damage", damage);
        tag.putString("damage_type", damageType);
        // The extra tag is put by reference, so the returned tag shares it with this property.
        tag.put("extra_data", extraData);
        return tag;
    }

    /**
     * Deserialize a CompoundTag to create a NoitaDamageProperty.
     *
     * @param tag The CompoundTag to deserialize.
     * @return A NoitaDamageProperty instance.
     */
    public static NoitaDamageProperty deserializeNBT(CompoundTag tag) {
        NoitaDamageProperty prop = new NoitaDamageProperty();
        prop.setDamage(tag.getFloat("damage"));
        prop.setDamageType(tag.getString("damage_type"));
        prop.setExtraData(tag.getCompound("extra_data"));
        return prop;
    }

    /**
     * Adds other's damage into this object in place and returns this. Other's type and extra data
     * are ignored, and a null other leaves this unchanged. Example: 5 combined with 3 leaves this
     * at 8.
     */
    public NoitaDamageProperty combine(NoitaDamageProperty other){
        if (other == null) return this;
        this.damage += other.damage;

        return this;
    }
}
