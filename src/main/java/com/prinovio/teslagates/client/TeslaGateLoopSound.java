/*
 * Looping positional sound tied to one gate block entity. The renderer calls `ensurePlaying` each
 * frame, which starts a new instance only when the gate is armed and no live one exists. Each tick
 * moves the sound to the gate's position. Once the gate is removed, loses its level or is
 * disarmed, the tick stops the instance and drops its map entry. The weak-keyed map keeps at most
 * one instance per gate and releases entries for gates no longer referenced elsewhere.
 */
package com.prinovio.teslagates.client;

import com.prinovio.teslagates.TeslaGatesMod;
import com.prinovio.teslagates.blockentity.TeslaGateBlockEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

final class TeslaGateLoopSound extends AbstractTickableSoundInstance {
    private static final Map<TeslaGateBlockEntity, TeslaGateLoopSound> ACTIVE = new WeakHashMap<>();

    private final TeslaGateBlockEntity gate;

    private TeslaGateLoopSound(TeslaGateBlockEntity gate) {
        super(TeslaGatesMod.MUSIC_OVERLAY.get(), SoundSource.BLOCKS, RandomSource.create());
        this.gate = gate;
        // Looping with zero delay replays the sound without a gap.
        this.looping = true;
        this.delay = 0;
        this.volume = 0.65f;
        this.pitch = 1.0f;
        updatePosition();
    }

    static void ensurePlaying(TeslaGateBlockEntity gate) {
        if (!gate.isEffectivelyArmed()) {
            return;
        }
        TeslaGateLoopSound current = ACTIVE.get(gate);
        // A stopped instance cannot be restarted, so a fresh one replaces it.
        if (current == null || current.isStopped()) {
            current = new TeslaGateLoopSound(gate);
            ACTIVE.put(gate, current);
            Minecraft.getInstance().getSoundManager().play(current);
        }
    }

    @Override
    public void tick() {
        if (gate.isRemoved() || gate.getLevel() == null || !gate.isEffectivelyArmed()) {
            stop();
            ACTIVE.remove(gate);
            return;
        }
        updatePosition();
    }

    private void updatePosition() {
        this.x = gate.getBlockPos().getX() + 0.5D;
        // The sound is centred horizontally on the block and sits 1.5 blocks above its base.
        this.y = gate.getBlockPos().getY() + 1.5D;
        this.z = gate.getBlockPos().getZ() + 0.5D;
    }
}
