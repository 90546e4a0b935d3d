// Stand-in for Minecraft's LivingEntity: takes damage and dies at no health.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health;

    protected LivingEntity(Level level, float width, float height, float maxHealth, UUID uuid) {
        super(level, width, height, uuid);
        this.health = maxHealth;
    }

    public float getHealth() { return health; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0.0F; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || isInvulnerableTo(source)) return false;
        // Unlike the game, no armor, effects or hurt cooldown lessen or block the damage.
        health = Math.max(0.0F, health - amount);
        return true;
    }
}
