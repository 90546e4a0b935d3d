/*
 * Advances a gate's phase one tick at a time. tick is called once per tick with whether the gate
 * is armed and whether a target is present. It moves OFF → CHARGING → DISCHARGING → COOLDOWN,
 * resets phaseTicks on every change, and returns true only when the phase changed. Disarming
 * forces OFF immediately from any phase. restore reloads a saved phase, tick count and cycle
 * count.
 */
package com.prinovio.teslagates.common;

public final class GateStateMachine {
    private final int chargeTicks;
    private final int dischargeTicks;
    private final int cooldownTicks;
    private GatePhase phase = GatePhase.OFF;
    private int phaseTicks;
    /**
     * Counts completed charges and never decreases, except through restore.
     */
    private long cycle;

    public GateStateMachine(int chargeTicks, int dischargeTicks, int cooldownTicks) {
        if (chargeTicks < 1 || dischargeTicks < 1 || cooldownTicks < 1) {
            throw new IllegalArgumentException("All phase durations must be positive");
        }
        this.chargeTicks = chargeTicks;
        this.dischargeTicks = dischargeTicks;
        this.cooldownTicks = cooldownTicks;
    }

    public boolean tick(boolean armed, boolean targetPresent) {
        GatePhase previous = phase;
        // Disarming clears phaseTicks but keeps cycle.
        if (!armed) {
            phase = GatePhase.OFF;
            phaseTicks = 0;
            return previous != phase;
        }
        switch (phase) {
            case OFF -> {
                // Entering CHARGING does not count the tick on which the target appeared.
                if (targetPresent) {
                    transition(GatePhase.CHARGING);
                }
            }
            case CHARGING -> {
                if (!targetPresent) {
                    // Losing the target mid-charge drops to OFF and discards the charge progress.
                    transition(GatePhase.OFF);
                } else {
                    ++phaseTicks;
                    // With chargeTicks 20, the 20th tick in CHARGING with the target present starts
                    // the discharge. The cycle counter counts completed charges.
                    if (phaseTicks >= chargeTicks) {
                        ++cycle;
                        transition(GatePhase.DISCHARGING);
                    }
                }
            }
            case DISCHARGING -> {
                // Discharge runs its full length whether or not a target remains.
                ++phaseTicks;
                if (phaseTicks >= dischargeTicks) {
                    transition(GatePhase.COOLDOWN);
                }
            }
            case COOLDOWN -> {
                ++phaseTicks;
                if (phaseTicks >= cooldownTicks) {
                    // With cooldownTicks 10, the 10th tick ends the cooldown and goes straight
                    // back to CHARGING if a target is present, otherwise to OFF.
                    transition(targetPresent ? GatePhase.CHARGING : GatePhase.OFF);
                }
            }
        }
        return previous != phase;
    }

    private void transition(GatePhase next) {
        phase = next;
        phaseTicks = 0;
    }

    public GatePhase phase() {
        return phase;
    }

    public int phaseTicks() {
        return phaseTicks;
    }

    public long cycle() {
        return cycle;
    }

    /**
     * A null phase becomes OFF and negative counts become 0. Ticks are not checked against the
     * durations; a value already at or past the duration makes the next tick change phase, because
     * the checks use >=.
     */
    public void restore(GatePhase restoredPhase, int restoredTicks, long restoredCycle) {
        phase = restoredPhase == null ? GatePhase.OFF : restoredPhase;
        phaseTicks = Math.max(0, restoredTicks);
        cycle = Math.max(0L, restoredCycle);
    }
}
