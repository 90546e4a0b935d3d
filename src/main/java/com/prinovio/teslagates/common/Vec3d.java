package com.prinovio.teslagates.common;

/**
 * A plain 3D vector for the arc and layout maths, kept free of Minecraft types.
 */
public record Vec3d(double x, double y, double z) {
    public static Vec3d lerp(Vec3d a, Vec3d b, double t) {
        return new Vec3d(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
    }

    public Vec3d add(Vec3d other) {
        return new Vec3d(x + other.x, y + other.y, z + other.z);
    }

    public Vec3d subtract(Vec3d other) {
        return new Vec3d(x - other.x, y - other.y, z - other.z);
    }

    public Vec3d scale(double factor) {
        return new Vec3d(x * factor, y * factor, z * factor);
    }

    public Vec3d cross(Vec3d other) {
        return new Vec3d(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Vec3d normalize() {
        double length = length();
        // A near-zero vector has no direction, so it stays zero instead of blowing up.
        return length < 1.0E-4 ? new Vec3d(0, 0, 0) : scale(1.0 / length);
    }
}
