/* Stand-in for the game (Minecraft 1.20.1 / Forge 47): only what the mod and the host call. */
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

public abstract class LivingEntity extends Entity {
    public float f_20885_;
    public float f_20883_;
    private final Map<Attribute, AttributeInstance> attributes;
    protected final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    protected float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type).createInstances();
        health = (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED);
    }

    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
    public AttributeInstance m_21051_(Attribute attribute) { return getAttribute(attribute); }
    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        // An attribute the type lacks gives 0 in this stub, unlike the game, which throws
        // IllegalArgumentException.
        return instance == null ? 0 : instance.getValue();
    }
    public float getHealth() { return health; }

    public void setYHeadRot(float yaw) { f_20885_ = yaw; }
    public void setYBodyRot(float yaw) { f_20883_ = yaw; }

    public boolean addEffect(MobEffectInstance instance) {
        // This stub replaces any earlier instance and always returns true, while the game merges
        // the effect with an existing one and can refuse it.
        effects.put(instance.getEffect(), instance);
        return true;
    }
    public boolean m_7292_(MobEffectInstance instance) { return addEffect(instance); }
    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() { return effects; }

    /** Forge's attack hook first: a cancelled LivingAttackEvent means no hit. */
    public boolean hurt(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // This stub applies no armor, invulnerability time or death animation: the whole amount
        // comes off health and the entity is removed as soon as health reaches 0.
        health -= amount;
        if (health <= 0) discard();
        return true;
    }

    @Override protected void causeFallDamage(float distance) {
        LivingFallEvent event = new LivingFallEvent(this, distance, 1.0F);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        int damage = (int) Math.ceil(event.getDistance() - 3.0F);
        if (damage > 0) hurt(new DamageSource("fall", null), damage);
    }

    @Override public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)) || isRemoved()) return;
        aiStep();
        super.tick();
        effects.values().removeIf(e -> {
            boolean ended = !e.tick();
            if (ended) onEffectRemoved(e);
            return ended;
        });
    }

    protected void aiStep() {}

    protected void onEffectRemoved(MobEffectInstance instance) {}
}
