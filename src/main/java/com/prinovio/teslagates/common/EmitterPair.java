/*
 * Holds the names and positions of one left and right emitter; any null component throws
 * IllegalArgumentException.
 */
package com.prinovio.teslagates.common;

public record EmitterPair(String leftName, String rightName, Vec3d left, Vec3d right) {
    public EmitterPair {
        if (leftName == null || rightName == null || left == null || right == null) {
            throw new IllegalArgumentException("Emitter pair values cannot be null");
        }
    }
}
