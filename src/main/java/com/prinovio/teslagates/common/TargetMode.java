/*
 * Lists which entity groups a gate may target, each with a lowercase name used for serialization
 * and a translation key built from that name. byId and byName fall back to ALL for an out-of-range
 * id, a null string or an unknown name.
 */
package com.prinovio.teslagates.common;

public enum TargetMode {
    ALL("all"),
    PLAYERS("players"),
    HOSTILE("hostile"),
    NEUTRAL("neutral");

    private final String serializedName;

    TargetMode(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    public String translationKey() {
        return "target.tresvaneteslagates." + serializedName;
    }

    /**
     * The id is the constant's position, so reordering the constants changes which mode a saved id
     * maps to.
     */
    public static TargetMode byId(int id) {
        TargetMode[] values = values();
        return id >= 0 && id < values.length ? values[id] : ALL;
    }

    public static TargetMode byName(String value) {
        if (value != null) {
            for (TargetMode mode : values()) {
                // The match ignores case, so "Players" selects PLAYERS.
                if (mode.serializedName.equalsIgnoreCase(value)) {
                    return mode;
                }
            }
        }
        return ALL;
    }
}
