// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    // Horizontal directions by the game's 2D index: south 0, west 1, north 2, east 3.
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int stepX, stepY;
    private final int stepZ;
    Direction(int stepX, int stepY, int stepZ) { this.stepX = stepX; this.stepY = stepY; this.stepZ = stepZ; }
    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    private int get2DDataValue() {
        return switch (this) {
            case SOUTH -> 0;
            case WEST -> 1;
            case NORTH -> 2;
            case EAST -> 3;
            default -> throw new IllegalStateException("Not horizontal: " + this);
        };
    }

    public Direction getCounterClockWise() { return BY_2D[(get2DDataValue() + 3) & 3]; }
    /**
     * For UP and DOWN this throws, while the game returns 270.
     */
    public float toYRot() { return get2DDataValue() * 90.0F; }
    public static Direction fromYRot(double rotation) { return BY_2D[(int) Math.floor(rotation / 90.0 + 0.5) & 3]; }

    public enum Axis {
        X,
        Y,
        Z
    }
}
