/*
 * Supplies lists of named left/right emitter positions for a gate. prototype returns eight fixed
 * pairs ordered top to bottom at z 0.5. evenlySpaced computes any number of pairs spread from topY
 * down to bottomY, placed symmetrically about x 0.5. Names carry a two-digit suffix starting at
 * 01, so the third pair is tesla_left_03 and tesla_right_03.
 */
package com.prinovio.teslagates.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DefaultEmitterLayouts {
    private DefaultEmitterLayouts() {
    }

    public static List<EmitterPair> prototype() {
        return List.of(
                pair(1, -1.469759D, 2.869343D, 2.470636D),
                pair(2, -1.469759D, 2.517981D, 2.470636D),
                pair(3, -1.469759D, 2.166261D, 2.470636D),
                pair(4, -1.469759D, 1.814400D, 2.470636D),
                pair(5, -1.469759D, 1.462226D, 2.470636D),
                pair(6, -1.473934D, 1.110664D, 2.474811D),
                pair(7, -1.473934D, 0.759133D, 2.474811D),
                pair(8, -1.473934D, 0.401162D, 2.474811D)
        );
    }

    private static EmitterPair pair(int id, double leftX, double y, double rightX) {
        // %02d pads ids below 10; ids of 100 or more get three digits.
        String suffix = String.format("%02d", id);
        return new EmitterPair("tesla_left_" + suffix, "tesla_right_" + suffix,
                new Vec3d(leftX, y, 0.5D), new Vec3d(rightX, y, 0.5D));
    }

    public static List<EmitterPair> evenlySpaced(int emitterPairs, double bottomY, double topY, double halfPortalWidth, double wallLocalZ) {
        if (emitterPairs < 1) {
            throw new IllegalArgumentException("count must be positive");
        }
        List<EmitterPair> pairs = new ArrayList<>(emitterPairs);
        for (int i = 0; i < emitterPairs; ++i) {
            // The first pair gets fraction 0, which places it at topY, and the last gets 1, which
            // places it at bottomY; a single pair sits halfway. Example: 3 pairs with topY 3 and
            // bottomY 1 give y values of 3, 2 and 1.
            double fraction = emitterPairs == 1 ? 0.5D : i / (double) (emitterPairs - 1);
            double y = topY + (bottomY - topY) * fraction;
            String suffix = String.format("%02d", i + 1);
            pairs.add(new EmitterPair("tesla_left_" + suffix, "tesla_right_" + suffix,
                    new Vec3d(0.5D - halfPortalWidth, y, wallLocalZ),
                    new Vec3d(0.5D + halfPortalWidth, y, wallLocalZ)));
        }
        return Collections.unmodifiableList(pairs);
    }
}
