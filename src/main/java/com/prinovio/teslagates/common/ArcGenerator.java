/*
 * Builds jagged, lightning-like polylines between two points, plus optional short side forks.
 * generate lays points along the straight line from start to end. It pushes each interior point
 * sideways by random amounts along two directions perpendicular to that line, scaled by a sine
 * envelope so the offsets shrink to zero at the ends. All randomness comes from seed and
 * animationFrame through mix64, so the same inputs always rebuild the same shape. branches picks
 * at most one interior trunk point and calls generate for a three-segment fork from it.
 */
package com.prinovio.teslagates.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SplittableRandom;

public final class ArcGenerator {
    private ArcGenerator() {
    }

    /**
     * Returns segments + 1 points, with start first and end last, unchanged. For example, with
     * segments 4 the interior t values are 0.25, 0.5 and 0.75, giving envelopes of about 0.707, 1
     * and 0.707, so only the middle point can stray the full amplitude.
     */
    public static List<Vec3d> generate(Vec3d start, Vec3d end, int segments, double amplitude, long seed, long animationFrame) {
        if (segments < 1) {
            throw new IllegalArgumentException("segments must be positive");
        }
        // Folding the frame into the seed gives a different but repeatable shape for each frame.
        long frameSeed = seed ^ mix64(animationFrame * 0x9E3779B97F4A7C15L);
        SplittableRandom random = new SplittableRandom(mix64(frameSeed));
        Vec3d axis = end.subtract(start).normalize();
        // Uses a helper vector that is not nearly parallel to the axis so the cross product does
        // not collapse; when the axis is mostly vertical (|y| >= 0.9) it uses the x axis instead.
        Vec3d seedVector = Math.abs(axis.y()) < 0.9D ? new Vec3d(0, 1, 0) : new Vec3d(1, 0, 0);
        Vec3d u = axis.cross(seedVector).normalize();
        Vec3d v = axis.cross(u).normalize();
        List<Vec3d> points = new ArrayList<>(segments + 1);
        points.add(start);
        for (int i = 1; i < segments; ++i) {
            double t = i / (double) segments;
            double envelope = Math.sin(Math.PI * t);
            // Each offset is uniform in [-amplitude*envelope, amplitude*envelope). The two
            // nextDouble calls per point run in a fixed order, so reordering them changes every
            // shape for a given seed.
            double horizontal = (random.nextDouble() * 2.0D - 1.0D) * amplitude * envelope;
            double vertical = (random.nextDouble() * 2.0D - 1.0D) * amplitude * envelope;
            points.add(Vec3d.lerp(start, end, t).add(u.scale(horizontal)).add(v.scale(vertical)));
        }
        points.add(end);
        return Collections.unmodifiableList(points);
    }

    public static List<Branch> branches(List<Vec3d> trunk, double amplitude, long seed, long animationFrame) {
        // Five points are needed so the chosen origin has neighbours on both sides and is never an
        // endpoint.
        if (trunk.size() < 5) {
            return List.of();
        }
        SplittableRandom random = new SplittableRandom(mix64(seed + animationFrame * 31L));
        // There is a 55% chance of one branch; otherwise the list is empty.
        int count = random.nextDouble() < 0.55D ? 1 : 0;
        List<Branch> branches = new ArrayList<>(count);
        for (int b = 0; b < count; ++b) {
            // nextInt(size - 4) yields 0..size-5, so origin falls in 2..size-3; with 9 points it
            // falls in 2..6, and origin + 1 is at most 7.
            int origin = 2 + random.nextInt(trunk.size() - 4);
            Vec3d start = trunk.get(origin);
            Vec3d direction = trunk.get(origin + 1).subtract(trunk.get(origin - 1)).normalize();
            Vec3d side = Math.abs(direction.y()) < 0.9D ? new Vec3d(0, 1, 0) : new Vec3d(0, 0, 1);
            Vec3d radial = direction.cross(side).normalize();
            // The branch length lies between 0.25 and 0.6, and a random sign sends it to either
            // side.
            double length = 0.25D + random.nextDouble() * 0.35D;
            Vec3d target = start
                    .add(radial.scale(length * (random.nextBoolean() ? 1.0D : -1.0D)))
                    .add(new Vec3d(0.0D, (random.nextDouble() - 0.35D) * 0.45D, 0.0D));
            // XORing in origin makes forks from different trunk points differ; the fork is 60% as
            // jagged as the trunk.
            branches.add(new Branch(generate(start, target, 3, amplitude * 0.6D, seed ^ origin, animationFrame)));
        }
        return Collections.unmodifiableList(branches);
    }

    /**
     * Scrambles the bits so nearby seeds produce unrelated random streams.
     */
    private static long mix64(long value) {
        value ^= value >>> 30;
        value *= 0xBF58476D1CE4E5B9L;
        value ^= value >>> 27;
        value *= 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    public record Branch(List<Vec3d> points) {}
}
