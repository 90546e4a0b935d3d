// Stand-in for Minecraft's Pig: a neutral mob.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Pig extends LivingEntity {
    public Pig(Level level) { super(level, 0.9F, 0.9F, 10.0F, UUID.randomUUID()); }
}
