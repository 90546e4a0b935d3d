/*
 * Runs a gate controller's cycle as a block entity. Each server tick it rechecks the structure
 * once per second, mirrors the group's powered state into LIT, looks for visible targets, advances
 * the GateStateMachine, and while DISCHARGING damages each living entity in the beam box once per
 * cycle and sets items burning. The client tick only spawns sparks, using the phase it received
 * through sync. Phase, counters, seed, name, target mode and owner are written to NBT, and the
 * same tag feeds the client update. The gate registers with TeslaGroupRegistry when loaded on the
 * server and unregisters on removal.
 */
package com.prinovio.teslagates.blockentity;

import com.prinovio.teslagates.TeslaGatesMod;
import com.prinovio.teslagates.TeslaGroupRegistry;
import com.prinovio.teslagates.block.TeslaGateBlock;
import com.prinovio.teslagates.common.GatePhase;
import com.prinovio.teslagates.common.GateStateMachine;
import com.prinovio.teslagates.common.TargetMode;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeslaGateBlockEntity extends BlockEntity {
    /**
     * Charge, discharge and cooldown lengths in ticks, handed to the state machine; at 20 ticks
     * per second charging lasts 1.2 seconds.
     */
    private static final int CHARGE_TICKS = 24;
    private static final int DISCHARGE_TICKS = 64;
    private static final int COOLDOWN_TICKS = 60;
    /**
     * Used both as the half-size of the search box and as the radius of the later distance check.
     */
    private static final double DETECTION_RANGE = 11.0;
    private static final int TARGET_SCAN_INTERVAL = 4;
    private static final float DISCHARGE_DAMAGE = 5000.0f;
    private static final float ITEM_IGNITION_SECONDS = 8.0f;
    private final GateStateMachine machine = new GateStateMachine(CHARGE_TICKS, DISCHARGE_TICKS, COOLDOWN_TICKS);
    /**
     * UUIDs already damaged in the current discharge; cleared each time a discharge begins.
     */
    private final Set<UUID> hitThisCycle = new HashSet<>();
    /**
     * Cached result of the last line-of-sight scan, refreshed no more often than every
     * TARGET_SCAN_INTERVAL ticks.
     */
    private boolean targetSeen;
    private long nextTargetScan;
    /**
     * New random value for each discharge; saved and synced to clients.
     */
    private long visualSeed;
    /**
     * Trimmed and capped at 32 characters by applyConfiguration; together with owner it keys the
     * group power lookup.
     */
    private String gateName = "";
    private TargetMode targetMode = TargetMode.ALL;
    private UUID owner;

    public TeslaGateBlockEntity(BlockPos pos, BlockState state) {
        super(TeslaGatesMod.TESLA_GATE_BE.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, TeslaGateBlockEntity gate) {
        if (level.isClientSide) {
            gate.clientTick(level, pos);
            return;
        }
        ServerLevel serverLevel = (ServerLevel) level;
        // Structure check once per second, staggered by position so gates don't all run it on the same tick.
        if ((level.getGameTime() + pos.asLong()) % 20L == 0L) {
            TeslaGateBlock.ensureStructure(level, pos, state.getValue(TeslaGateBlock.FACING));
        }
        // Queried every tick, so group power changes take effect within one tick.
        boolean armed = TeslaGroupRegistry.isGroupPowered(serverLevel, gate.gateName, gate.owner);
        // Sounds and sync fire only when LIT actually changes, not on every tick.
        if (state.getValue(TeslaGateBlock.LIT) != armed) {
            level.setBlock(pos, state.setValue(TeslaGateBlock.LIT, armed), Block.UPDATE_CLIENTS);
            if (armed) {
                gate.play(serverLevel, TeslaGatesMod.POWER_ON.get(), 1.0f);
            } else {
                gate.play(serverLevel, TeslaGatesMod.POWER_OFF.get(), 1.0f);
            }
            gate.sync();
        }

        GatePhase before = gate.machine.phase();
        // Searching stops while unarmed or discharging, which also clears the cached result.
        boolean targetPresent = gate.targetPresent(serverLevel, armed && before != GatePhase.DISCHARGING);
        boolean changed = gate.machine.tick(armed, targetPresent);
        // Transitions are found by comparing the phase before and after the machine tick, so each
        // sound plays once per entry into a phase.
        if (before != GatePhase.CHARGING && gate.machine.phase() == GatePhase.CHARGING) {
            gate.play(serverLevel, TeslaGatesMod.ALARM.get(), 1.0f);
            gate.play(serverLevel, TeslaGatesMod.SHOCK.get(), 0.7f);
            gate.play(serverLevel, TeslaGatesMod.WINDUP_RECHARGE.get(), 0.9f);
        }
        // A fresh seed and an empty hit set mark the start of each discharge, so an entity can be
        // hit again in the next cycle.
        if (before != GatePhase.DISCHARGING && gate.machine.phase() == GatePhase.DISCHARGING) {
            gate.visualSeed = level.random.nextLong();
            gate.hitThisCycle.clear();
        }
        if (before == GatePhase.DISCHARGING && gate.machine.phase() == GatePhase.COOLDOWN) {
            gate.play(serverLevel, TeslaGatesMod.POWER_OFF.get(), 0.8f);
        }

        boolean discharging = gate.machine.phase() == GatePhase.DISCHARGING;
        // Re-read because the LIT update above may have replaced the state; writing from the stale
        // state would undo the new LIT value.
        BlockState currentState = level.getBlockState(pos);
        if (currentState.getBlock() instanceof TeslaGateBlock && currentState.getValue(TeslaGateBlock.POWERED) != discharging) {
            level.setBlock(pos, currentState.setValue(TeslaGateBlock.POWERED, discharging), Block.UPDATE_CLIENTS);
        }
        if (discharging) {
            gate.killInsideGate(serverLevel);
        }
        // Pushes phase changes to clients so their particles and phase stay in step.
        if (changed) {
            gate.sync();
        }
    }

    /**
     * Shared by detection and damage; damage uses only this check, so the target mode and the
     * creative filter apply only to detection.
     */
    private static boolean validTarget(LivingEntity entity) {
        return entity.isAlive() && !entity.isSpectator();
    }

    private boolean matchesConfiguredTarget(LivingEntity entity) {
        return switch (targetMode) {
            case ALL -> true;
            case PLAYERS -> entity instanceof Player;
            case HOSTILE -> entity instanceof Enemy;
            // NEUTRAL covers anything that is neither a Player nor an Enemy.
            case NEUTRAL -> !(entity instanceof Player) && !(entity instanceof Enemy);
        };
    }

    private AABB activeBeamBounds() {
        // A NORTH or SOUTH facing runs the beam along X.
        boolean alongX = getBlockState().getValue(TeslaGateBlock.FACING).getAxis() == Direction.Axis.Z;
        double cx = worldPosition.getX() + 0.5;
        double cz = worldPosition.getZ() + 0.5;
        // The box is 3.96 long, 0.48 thick and 0.35 to 2.96 above the block; at x = 10, cx is 10.5
        // and it spans 8.52 to 12.48.
        return alongX
                ? new AABB(cx - 1.98, worldPosition.getY() + 0.35, cz - 0.24, cx + 1.98, worldPosition.getY() + 2.96, cz + 0.24)
                : new AABB(cx - 0.24, worldPosition.getY() + 0.35, cz - 1.98, cx + 0.24, worldPosition.getY() + 2.96, cz + 1.98);
    }

    // Caches the line-of-sight scan result between scans to limit raycasts.
    private boolean targetPresent(ServerLevel serverLevel, boolean searching) {
        // Resetting nextTargetScan makes the next search scan immediately instead of using a stale
        // cached result.
        if (!searching) {
            targetSeen = false;
            nextTargetScan = 0L;
            return false;
        }
        long now = serverLevel.getGameTime();
        // A scan at tick 100 sets the next one for tick 104, so ticks 101 to 103 reuse the cached
        // answer.
        if (now >= nextTargetScan) {
            targetSeen = hasVisibleLivingTarget(serverLevel);
            nextTargetScan = now + TARGET_SCAN_INTERVAL;
        }
        return targetSeen;
    }

    private boolean hasVisibleLivingTarget(ServerLevel serverLevel) {
        // The sensor point sits 1.5 blocks above the block centre.
        Vec3 sensor = Vec3.atCenterOf(worldPosition).add(0.0, 1.5, 0.0);
        AABB search = new AABB(sensor, sensor).inflate(DETECTION_RANGE);
        for (LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class, search,
            candidate -> validTarget(candidate) && matchesConfiguredTarget(candidate)
                && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(candidate))) {
            Vec3 target = entity.getEyePosition();
            // The search box is a cube, so corner entities beyond the true radius are skipped
            // here.
            if (sensor.distanceToSqr(target) > DETECTION_RANGE * DETECTION_RANGE) {
                continue;
            }
            // COLLIDER with no fluids means only block collision shapes can block sight.
            BlockHitResult hit = serverLevel.clip(new ClipContext(sensor, target,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            // Visible when the ray hits nothing, or stops within 0.5 blocks of the eye (0.25 is
            // that distance squared).
            if (hit.getType() == HitResult.Type.MISS || hit.getLocation().distanceToSqr(target) < 0.25) {
                return true;
            }
        }
        return false;
    }

    private void killInsideGate(ServerLevel serverLevel) {
        AABB beamBounds = activeBeamBounds();
        for (LivingEntity target : serverLevel.getEntitiesOfClass(LivingEntity.class, beamBounds, TeslaGateBlockEntity::validTarget)) {
            // add returns false for an entity already hit, so each one takes damage at most once
            // per discharge.
            if (hitThisCycle.add(target.getUUID())) {
                target.hurt(serverLevel.damageSources().magic(), DISCHARGE_DAMAGE);
            }
        }
        // Items are set burning on every tick they remain in the beam, not once per cycle.
        for (ItemEntity item : serverLevel.getEntitiesOfClass(ItemEntity.class, beamBounds, Entity::isAlive)) {
            item.igniteForSeconds(ITEM_IGNITION_SECONDS);
        }
    }

    private void play(ServerLevel level, SoundEvent event, float volume) {
        // A null player means no nearby player is left out of the sound.
        level.playSound(null, worldPosition, event, SoundSource.BLOCKS, volume, 1.0f);
    }

    private void clientTick(Level level, BlockPos pos) {
        // The phase on the client comes only from synced NBT.
        if (machine.phase() != GatePhase.DISCHARGING) {
            return;
        }
        RandomSource random = level.random;
        // About 45 percent of ticks spawn a spark, spread 3 blocks along X, 0.5 along Z, and 0.7
        // to 4.4 above the block.
        if (random.nextFloat() < 0.45f) {
            level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                    pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 3.0,
                    pos.getY() + 0.7 + random.nextDouble() * 3.7,
                    pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.5,
                    0.0, 0.015, 0.0);
        }
    }

    public GatePhase phase() {
        return machine.phase();
    }

    public long visualSeed() {
        return visualSeed;
    }

    public String gateName() {
        return gateName;
    }

    public TargetMode targetMode() {
        return targetMode;
    }

    public UUID owner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        setChanged();
    }

    /**
     * Clients read LIT, which the server keeps in step; on the server the registry is asked
     * directly, and with no level the result is false.
     */
    public boolean isEffectivelyArmed() {
        if (level != null && level.isClientSide) {
            return getBlockState().getValue(TeslaGateBlock.LIT);
        }
        return level instanceof ServerLevel serverLevel
                && TeslaGroupRegistry.isGroupPowered(serverLevel, gateName, owner);
    }

    public void applyConfiguration(String name, TargetMode mode) {
        // A null name becomes empty; a 40-character name keeps its first 32 characters.
        String value = name == null ? "" : name.trim();
        this.gateName = value.length() > 32 ? value.substring(0, 32) : value;
        // A null mode falls back to ALL.
        this.targetMode = mode == null ? TargetMode.ALL : mode;
        // Marks the entity for saving and pushes the new settings to clients.
        sync();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) {
            TeslaGroupRegistry.registerGate(this);
        }
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide) {
            TeslaGroupRegistry.unregisterGate(this);
        }
        super.setRemoved();
    }

    /**
     * setChanged marks the chunk for saving, and sendBlockUpdated triggers getUpdatePacket so
     * clients receive the new tag.
     */
    private void sync() {
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        tag.putString("phase", machine.phase().name());
        tag.putInt("phase_ticks", machine.phaseTicks());
        tag.putLong("cycle", machine.cycle());
        tag.putLong("visual_seed", visualSeed);
        tag.putString("gate_name", gateName);
        tag.putString("target_mode", targetMode.serializedName());
        // Owner is written only when set, so loading reads its absence as null.
        if (owner != null) {
            tag.putUUID("owner", owner);
        }
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        GatePhase phase;
        // A missing or unknown phase name makes valueOf throw, and the gate falls back to OFF;
        // missing numbers read as 0.
        try {
            phase = GatePhase.valueOf(tag.getString("phase"));
        } catch (IllegalArgumentException ignored) {
            phase = GatePhase.OFF;
        }
        machine.restore(phase, tag.getInt("phase_ticks"), tag.getLong("cycle"));
        visualSeed = tag.getLong("visual_seed");
        gateName = tag.contains("gate_name") ? tag.getString("gate_name") : "";
        targetMode = TargetMode.byName(tag.getString("target_mode"));
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // The update tag carries the full saved state, so clients restore the phase used by
        // clientTick.
        CompoundTag tag = super.getUpdateTag(provider);
        saveAdditional(tag, provider);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider provider) {
        // Loads straight from the tag and skips the default handling.
        loadAdditional(tag, provider);
    }

    @Override
    public @Nullable ClientboundBlockEntityDataPacket getUpdatePacket() {
        // create builds the packet from getUpdateTag, so block updates carry the same data as the
        // initial chunk sync.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
