// Stand-in for Minecraft's BlockGetter: block reads, and the ray walk that stops at the first solid shape.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;

public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
    BlockEntity getBlockEntity(BlockPos pos);

    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 delta = context.getTo().subtract(from);
        // Sixteen samples a block find any collision box at least a sixteenth thick.
        int steps = Math.max(1, (int) Math.ceil(delta.length() * 16));
        for (int step = 0; step <= steps; step++) {
            Vec3 point = from.add(delta.x * step / steps, delta.y * step / steps, delta.z * step / steps);
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            for (AABB box : getBlockState(pos).getCollisionShape(this, pos).toAabbs()) {
                if (box.move(pos.getX(), pos.getY(), pos.getZ()).contains(point.x, point.y, point.z)) {
                    return new BlockHitResult(point, Direction.UP, pos, false);
                }
            }
        }
        Vec3 to = context.getTo();
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to.x, to.y, to.z));
    }
}
