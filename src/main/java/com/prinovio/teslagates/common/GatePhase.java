/*
 * Names the four phases GateStateMachine moves a gate through.
 */
package com.prinovio.teslagates.common;

public enum GatePhase {
    OFF,
    CHARGING,
    DISCHARGING,
    COOLDOWN
}
